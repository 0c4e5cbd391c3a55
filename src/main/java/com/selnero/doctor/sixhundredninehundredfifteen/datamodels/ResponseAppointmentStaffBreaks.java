package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

import java.util.ArrayList;

/**
 * Reply of get_appointment_staff_breaks: the seven days, Monday first.
 */
public class ResponseAppointmentStaffBreaks {

    /**
     * Index 0 is Monday; null when the reply lacks break_list.
     */
    private ArrayList<AppointmentStaffBreaks> break_list;

    public ArrayList<AppointmentStaffBreaks> getBreak_list() {
        return break_list;
    }
}
