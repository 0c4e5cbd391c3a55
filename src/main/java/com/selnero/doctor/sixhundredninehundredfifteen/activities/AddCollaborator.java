/*
 * Shows a list of collaborator rows fetched for the stored mobile number. onCreate binds list to a
 * bare ListView through CollaboratorAdapter, shows the progress dialog and posts
 * CMDGetCollaboratorList with this screen as the listener. onWSResultEvent closes the dialog and
 * appends the parsed rows to that same list, so the adapter sees them. removeItem lets a single
 * row be dropped in place.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.CollaboratorAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.CollaboratorList;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDGetCollaboratorList;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The collaborators of the user's app, with their roles.
 */
public class AddCollaborator extends AppCompatActivity implements WSEventListener {

    /**
     * Shared with the adapter by reference: rows are only added or removed, never replaced, so the
     * adapter keeps reading the current contents.
     */
    ArrayList<CollaboratorList> list = new ArrayList<>();
    CollaboratorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView collaborators = new ListView(this);
        adapter = new CollaboratorAdapter(this, list);
        collaborators.setAdapter(adapter);
        setContentView(collaborators);

        Util.showProDialog(this);
        Cmd cmd = new CMDGetCollaboratorList();
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Removes the row and redraws; position must be from 0 to size-1, or ArrayList.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        list.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Closed before the success check, so the dialog goes away on failure too.
        Util.dimissProDialog();
        if (!response.isSuccess()) {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // No response class was given to WSInteraction (null), so the raw reply is parsed
            // here: its "data" array is turned back into text and Gson reads it as an
            // ArrayList<CollaboratorList> through the TypeToken.
            ArrayList<CollaboratorList> rows = new Gson().fromJson(new JSONObject(response.respStr).getJSONArray("data").toString(),
                    new TypeToken<ArrayList<CollaboratorList>>() {
                    }.getType());
            list.addAll(rows);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A reply without a "data" array, or with malformed JSON, ends here and leaves the
            // list as it was.
            e.printStackTrace();
        }
    }
}
