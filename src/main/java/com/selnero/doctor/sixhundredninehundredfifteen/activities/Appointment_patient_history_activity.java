/*
 * Lists the appointment history for a patient and doctor pair. onCreate resolves both ids from the
 * extras with defaults and binds list to a RecyclerView through
 * Appointment_customer_history_adapter, which also receives this screen and both ids. It then
 * calls get_customer_appointment_history. Each reply replaces the list's contents and switches
 * between the list and the "not available" text.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.Appointment_customer_history_adapter;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ResponseAppointmentHistory;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMD_get_customer_appointment_history;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.util.ArrayList;

/**
 * A patient's appointment history with a doctor (extras "patient_id" and "doctor_id"; without them,
 * every patient of the signed-in doctor, AppGlobals.doctor_id). An empty id matches all.
 */
public class Appointment_patient_history_activity extends AppCompatActivity implements WSEventListener {

    public RecyclerView appointment_list;
    public TextView appointment_not_available;
    /**
     * A missing "patient_id" becomes "" and a missing "doctor_id" becomes AppGlobals.doctor_id, so
     * patient_id is never null when sent.
     */
    public String patient_id, doctor_id;
    ArrayList<StaffAppointmentModel> list = new ArrayList<>();
    Appointment_customer_history_adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_patient_history);
        patient_id = getIntent().getStringExtra("patient_id");
        doctor_id = getIntent().getStringExtra("doctor_id");
        if (patient_id == null) {
            patient_id = "";
        }
        if (doctor_id == null) {
            doctor_id = AppGlobals.doctor_id;
        }
        appointment_list = (RecyclerView) findViewById(R.id.appointment_list);
        appointment_not_available = (TextView) findViewById(R.id.appointment_not_available);
        appointment_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Appointment_customer_history_adapter(this, list, this, patient_id, doctor_id);
        appointment_list.setAdapter(adapter);
        get_customer_appointment_history(patient_id, doctor_id);
    }

    /**
     * Public and takes its ids as arguments, so it can reload with other ids. It shows the
     * progress dialog and posts both ids; the reply, typed as ResponseAppointmentHistory, comes
     * back through onWSResultEvent because this screen is the listener.
     */
    public void get_customer_appointment_history(String patient_id, String doctor_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_customer_appointment_history();
        cmd.addData("patient_id", patient_id);
        cmd.addData("doctor_id", doctor_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentHistory.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        // Cleared on every reply, success or not. A failed reload therefore empties the screen
        // instead of keeping old rows, and the toast explains why.
        list.clear();
        if (response.isSuccess()) {
            list.addAll(((ResponseAppointmentHistory) response.data).getData());
        } else {
            Util.showCenteredToast(this, response.getMessage());
        }
        adapter.notifyDataSetChanged();
        // The two views are toggled together. An empty list, from a failure or from no history,
        // shows the "not available" text and hides the list; three rows show the list and hide the
        // text.
        appointment_not_available.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        appointment_list.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
