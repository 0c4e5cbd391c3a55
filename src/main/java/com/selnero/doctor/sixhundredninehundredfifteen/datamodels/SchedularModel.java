/*
 * Keeps the schedule parts as separate strings with no validation. hour, minute and the AM/PM
 * marker are whatever the caller sets, and nothing here converts them to 24-hour time. saved has a
 * setter but no getter.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * One saved pen retrieval schedule, in 12-hour form (hour, minute, "AM" or "PM").
 */
public class SchedularModel {

    private String saved;
    private String hour;
    private String minite;
    private String ampm;

    public void setSaved(String saved) {
        this.saved = saved;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinite() {
        return minite;
    }

    public void setMinite(String minite) {
        this.minite = minite;
    }

    public String getAmpm() {
        return ampm;
    }

    public void setAmpm(String ampm) {
        this.ampm = ampm;
    }
}
