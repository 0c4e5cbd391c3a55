/*
 * Lists collaborators in add_collaborator_list_row rows, each with a mobile number, a status, a
 * remove action and a User/Admin role spinner. Changes are posted to the server through
 * WSInteraction, with this adapter as the listener. Each request shows a progress dialog, and
 * onWSResultEvent dismisses it, shows the server message and, after a successful cancel, asks the
 * hosting AddCollaborator to drop the row at pos. The shared userSelect flag tells touch-driven
 * spinner selections apart from those caused by binding, and pos holds only the last tapped remove
 * position.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.AddCollaborator;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.CollaboratorList;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDCancelCollaboratorRequest;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDChangeCollaboratorRole;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.FontTypeface;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.util.ArrayList;
import java.util.List;

public class CollaboratorAdapter extends BaseAdapter implements WSEventListener {


    private ArrayList<CollaboratorList> data;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Role text the user last picked, either "User" or "Admin".
     */
    String role;
    boolean userSelect = false;
    /**
     * Position of the most recent remove tap, read when the cancel response arrives.
     */
    int pos;

    /**
     * The context must be an AddCollaborator, since onWSResultEvent casts it to that type after a
     * successful cancel.
     */
    public CollaboratorAdapter(Context c, ArrayList<CollaboratorList> data) {
        this.data = data;
        this.context = c;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;

        if (view == null) {

            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.add_collaborator_list_row, viewGroup, false);

            holder.mainll = (LinearLayout) view.findViewById(R.id.mainll);
            holder.llbottom = (LinearLayout) view.findViewById(R.id.llbottom);
            holder.spinner = (Spinner) view.findViewById(R.id.spinner);
            holder.txtContactNumber = (TextView) view.findViewById(R.id.txtcontactnumber);
            holder.remove = (TextView) view.findViewById(R.id.remove);
            holder.txtCollaboratorStatus = (TextView) view.findViewById(R.id.txtCollaboratorStatus);
            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }




        // The typeface is looked up again on every bind, including for recycled rows.
        holder.txtContactNumber.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));

        // The bottom bar shows for active collaborators only; a recycled row hides it again.
        if (data.get(position).getCol_status().equalsIgnoreCase("Active")) {

            holder.llbottom.setVisibility(View.VISIBLE);


        } else {
            holder.llbottom.setVisibility(View.GONE);
        }
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries only col_id; pos records which row to remove once the server
                // confirms.
                removeRequest(data.get(position).getCol_id());
                pos = position;
            }
        });
        holder.txtCollaboratorStatus.setText(data.get(position).getCol_status());
        holder.txtContactNumber.setText(data.get(position).getCol_mobile());


        // A new two-entry adapter is built on every bind. Index 0 is "User" and index 1 is
        // "Admin", which the setSelection calls below rely on.
        List<String> list = new ArrayList<>();
        list.add("User");
        list.add("Admin");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, list);
        // a touch counts for the selection that follows it, not for the rows bound later
        userSelect = false;
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spinner.setAdapter(adapter);
        // A role of "USER", in any case, selects index 0; any other value, including an empty one,
        // selects "Admin".
        if (data.get(position).getCol_role().equalsIgnoreCase("USER")) {
            holder.spinner.setSelection(0);
        } else {
            holder.spinner.setSelection(1);
        }
        holder.spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The flag is reset by the selection it lets through and by every bind.
                userSelect = true;
                return false;
            }
        });
        // Selections made by setAdapter and setSelection also reach this listener; with the flag
        // false they send nothing. A touched change to index 1 sends "Admin" with this row's
        // col_id.
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int selectedPosition, long id) {

                if (userSelect) {

                    role = (String) parentView.getItemAtPosition(selectedPosition);
                    change_collaborator_role(role, data.get(position).getCol_id());
                    userSelect = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        return view;
    }

    /**************Change role************************/

    public void change_collaborator_role(String role, String col_id) {
        Util.showProDialog(context);
        Cmd cmd = new CMDChangeCollaboratorRole();
        cmd.addData("role", role);
        cmd.addData("col_id", col_id);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }



    /**
     * Posts CMDCancelCollaboratorRequest with col_id; the row is removed only in onWSResultEvent,
     * after success.
     */
    public void removeRequest(String col_id) {
        Util.showProDialog(context);
        Cmd cmd = new CMDCancelCollaboratorRequest();
        cmd.addData("col_id", col_id);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse result) {

        // The dialog is dismissed for every result. A failure only shows the message, and a
        // success with an action other than the two below shows nothing.
        Util.dimissProDialog();
        if (result.isSuccess()) {
            if (result.action.equals("change_collaborator_role")) {
                Util.showCenteredToast(context, result.getMessage());


            } else if (result.action.equals("cancel_collaborator_request")) {
                // The stored pos is passed as is, so it must still point at the tapped row when
                // the response arrives.
                Util.showCenteredToast(context, result.getMessage());
                ((AddCollaborator)context).removeItem(pos);



            }
        } else {
            Util.showCenteredToast(context, result.getMessage());
        }
    }


    /**
     * Caches the row views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private TextView txtContactNumber, remove,txtCollaboratorStatus;
        private Spinner spinner;
        private LinearLayout llbottom, mainll;
    }
}
