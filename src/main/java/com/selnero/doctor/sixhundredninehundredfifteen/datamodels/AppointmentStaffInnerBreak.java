package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * One break of a staff member's day, times as "hh:mm AM/PM".
 */
public class AppointmentStaffInnerBreak {

    /**
     * The times are kept as text; nothing here parses them or checks that from comes before to.
     */
    private String time_from;
    private String time_to;

    public String getTime_from() {
        return time_from;
    }

    public void setTime_from(String time_from) {
        this.time_from = time_from;
    }

    public String getTime_to() {
        return time_to;
    }

    public void setTime_to(String time_to) {
        this.time_to = time_to;
    }
}
