/*
 * Plain holder of string fields shared by several booking views. Each view reads only the fields
 * it needs, and any field nobody sets stays null. Yes/no values such as set_selected_slot and
 * is_date_blocked are kept as text, so callers compare strings rather than test booleans. Nothing
 * here converts, parses or validates a value; each getter returns exactly what was stored.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * An item of the booking screens: a time slot or a day of the reschedule dialog, a doctor's service or place.
 */
public class FeedItem {

    /**
     * Slot text as given, paired with status. Neither field is checked against the other.
     */
    private String slot;
    private String status;
    private String show_appointment_time;
    private String queue_number;
    /**
     * Selection flag kept as text and passed through unchanged, so the value that means "selected"
     * is decided by the code that sets and reads it.
     */
    private String set_selected_slot;
    /**
     * date and selected_date are independent strings, and nothing here keeps them equal or
     * ordered.
     */
    private String date;
    private String selected_date;
    /**
     * Blocked-day flag as text, compared by callers like set_selected_slot.
     */
    private String is_date_blocked;
    private String profile_photo;
    /**
     * The fields from profile_photo to address have getters only, so they hold values only when
     * filled without a setter.
     */
    private String doctor_name;
    private String education;
    private String year;
    private String month;
    private String service_name;
    /**
     * Amount as text. Parse it before any arithmetic, and allow for null or non-numeric content.
     */
    private String service_amount;
    private String service_validity_time;
    private String show_fees;
    private String place;
    private String address;

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setShow_appointment_time(String show_appointment_time) {
        this.show_appointment_time = show_appointment_time;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public String getSet_selected_slot() {
        return set_selected_slot;
    }

    public void setSet_selected_slot(String set_selected_slot) {
        this.set_selected_slot = set_selected_slot;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSelected_date() {
        return selected_date;
    }

    public void setSelected_date(String selected_date) {
        this.selected_date = selected_date;
    }

    public String getIs_date_blocked() {
        return is_date_blocked;
    }

    public void setIs_date_blocked(String is_date_blocked) {
        this.is_date_blocked = is_date_blocked;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getEducation() {
        return education;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_amount() {
        return service_amount;
    }

    public String getService_validity_time() {
        return service_validity_time;
    }

    public String getShow_fees() {
        return show_fees;
    }

    public String getPlace() {
        return place;
    }

    public String getAddress() {
        return address;
    }
}
