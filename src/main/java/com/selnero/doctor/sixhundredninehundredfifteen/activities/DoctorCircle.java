/*
 * Shows the doctor circle list fetched for the stored user name. onCreate builds a RecyclerView on
 * list with DoctorCircleAdapter, shows the progress dialog and posts CMD_get_doctor_circle without
 * a response class. onWSResultEvent closes the dialog, parses the raw reply's "data" array into
 * DoclistModel rows with Gson and appends them to list. updateItem redraws a single row by its
 * position.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.DoctorCircleAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.DoclistModel;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMD_get_doctor_circle;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The doctors' apps of the circle, each marked when it is in the user's favourite circle.
 */
public class DoctorCircle extends AppCompatActivity implements WSEventListener {

    /**
     * Handed to the adapter by reference, so appending to it and then notifying is what updates
     * the display.
     */
    ArrayList<DoclistModel> list = new ArrayList<>();
    DoctorCircleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView circle = new RecyclerView(this);
        circle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DoctorCircleAdapter(this, list);
        circle.setAdapter(adapter);
        setContentView(circle);

        Util.showProDialog(this);
        Cmd cmd = new CMD_get_doctor_circle();
        cmd.addData("username", AppPreferences.getInstance(this).getUserName());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /** Redraws the row after its circle change went through. */
    public void updateItem(int position) {
        // Only notifies; the row's model in list must already hold its new state, because
        // RecyclerView rebinds that position from the adapter's data.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        // On failure the server's message is shown and list stays as it was.
        if (!response.isSuccess()) {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // With a null response class, parsing happens here: the "data" array is turned back
            // into text and Gson reads it as an ArrayList<DoclistModel>.
            ArrayList<DoclistModel> rows = new Gson().fromJson(new JSONObject(response.respStr).getJSONArray("data").toString(),
                    new TypeToken<ArrayList<DoclistModel>>() {
                    }.getType());
            list.addAll(rows);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A missing "data" array or malformed JSON ends here, so nothing is added and the
            // screen keeps its rows.
            e.printStackTrace();
        }
    }
}
