package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

import java.util.ArrayList;

/**
 * One weekday of a staff member's timings: its id, whether it is OPEN or CLOSED, and its breaks.
 */
public class AppointmentStaffBreaks {

    private String appointment_day_time_id;
    private String status;
    /**
     * This is kept separately; nothing here ties it to inner_break's size.
     */
    private int total_break_count;
    /**
     * The field is null unless set; no default list is created.
     */
    private ArrayList<AppointmentStaffInnerBreak> inner_break;

    public String getAppointment_day_time_id() {
        return appointment_day_time_id;
    }

    public String getStatus() {
        return status;
    }

    public int getTotal_break_count() {
        return total_break_count;
    }

    public ArrayList<AppointmentStaffInnerBreak> getInner_break() {
        return inner_break;
    }
}
