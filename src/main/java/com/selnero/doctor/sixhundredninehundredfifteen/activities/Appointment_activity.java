/*
 * Loads a doctor's booking details and fills two pagers. onCreate takes the doctor id from the
 * "hospital" extra or else AppGlobals.doctor_id, and the appointment id from "appointment_id" or
 * else the int "ID" extra. It then posts CMD_get_appointment_doctor_detail, asking WSInteraction
 * for a ResponseAppointmentDoctorDetail. onWSResultEvent puts the service list on service_pager
 * and the address list on address_pager, or shows the server's message.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.RecyclerviewAddressAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.RecyclerviewPagerAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ResponseAppointmentDoctorDetail;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMD_get_appointment_doctor_detail;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

/**
 * Booking: pages through the doctor's services and places. The doctor is the "hospital" extra, or
 * else the signed-in doctor (AppGlobals.doctor_id); "appointment_id" (or the int "ID" of a
 * reschedule notification) names the appointment the screen was opened for.
 */
public class Appointment_activity extends AppCompatActivity implements WSEventListener {

    ViewPager service_pager, address_pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        service_pager = (ViewPager) findViewById(R.id.service_pager);
        address_pager = (ViewPager) findViewById(R.id.address_pager);
        String doctor_id = getIntent().getStringExtra("hospital");
        String appointment_id = getIntent().getStringExtra("appointment_id");
        // With neither extra, getIntExtra returns its default 0 and String.valueOf sends the text
        // "0"; an "ID" of 42 is sent as "42".
        if (appointment_id == null) {
            appointment_id = String.valueOf(getIntent().getIntExtra("ID", 0));
        }
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_appointment_doctor_detail();
        // A "hospital" extra wins whenever it is present, even if empty; only a missing extra
        // falls back to the signed-in doctor.
        cmd.addData("doctor_id", doctor_id != null ? doctor_id : AppGlobals.doctor_id);
        cmd.addData("appointment_id", appointment_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentDoctorDetail.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.isSuccess()) {
            // The cast holds because ResponseAppointmentDoctorDetail.class was the type handed to
            // WSInteraction with the request.
            ResponseAppointmentDoctorDetail detail = (ResponseAppointmentDoctorDetail) response.data;
            service_pager.setAdapter(new RecyclerviewPagerAdapter(this, detail.getService_list()));
            address_pager.setAdapter(new RecyclerviewAddressAdapter(this, detail.getAddress_list()));
        } else {
            Util.showCenteredToast(this, response.getMessage());
        }
    }
}
