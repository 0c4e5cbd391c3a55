package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * One time slot of a hospital doctor: its time text and "Online" or "Offline".
 */
public class HospitalTimeArray {

    private String time;
    /**
     * Both fields are read-only here; status is compared as text.
     */
    private String status;

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
