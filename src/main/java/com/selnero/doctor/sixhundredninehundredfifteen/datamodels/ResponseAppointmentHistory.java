/*
 * data is not initialised, so it is null when the reply lacks it. Check before iterating.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

import java.util.ArrayList;

/**
 * Reply of get_customer_appointment_history: the appointments.
 */
public class ResponseAppointmentHistory {

    private ArrayList<StaffAppointmentModel> data;

    public ArrayList<StaffAppointmentModel> getData() {
        return data;
    }
}
