/*
 * Read-mostly record of one appointment. appointment_id is an int, while every other field,
 * including amounts, times, ids and flags, is text that callers parse and compare as strings. Only
 * payment_status and status have setters, so callers can change those two in place. All other
 * fields keep the values they were filled with.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * One appointment of a patient's history, as the server lists it.
 */
public class StaffAppointmentModel {

    /**
     * Primitive int, so a missing id reads as 0 and cannot be told apart from a stored 0.
     */
    private int appointment_id;
    private String patient_profile;
    private String staff_name;
    /**
     * Amount as text. Parse it before arithmetic and allow for null.
     */
    private String service_amount;
    /**
     * appointment_datetime and appointment_time are separate strings, and nothing here keeps them
     * consistent with each other.
     */
    private String appointment_datetime;
    private String appointment_time;
    private String patient_mobile;
    private String payment_status;
    private String patient_name;
    /**
     * Attempt count kept as text, not a number.
     */
    private String booking_validity_attempt;
    private String payment_via;
    private String status;
    /**
     * cancel, reschedule, is_skip and pay are text flags. Their accepted values are not checked
     * here.
     */
    private String cancel;
    private String reschedule;
    private String queue_number;
    private String is_skip;
    private String show_fees;
    private String pay;
    /**
     * doctor_id and address_id are strings here even though appointment_id is an int, so compare
     * them as text.
     */
    private String doctor_id;
    private String address_id;
    private String service_duration;

    public int getAppointment_id() {
        return appointment_id;
    }

    public String getPatient_profile() {
        return patient_profile;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public String getService_amount() {
        return service_amount;
    }

    public String getAppointment_datetime() {
        return appointment_datetime;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public String getBooking_validity_attempt() {
        return booking_validity_attempt;
    }

    public String getPayment_via() {
        return payment_via;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCancel() {
        return cancel;
    }

    public String getReschedule() {
        return reschedule;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public String getIs_skip() {
        return is_skip;
    }

    public String getShow_fees() {
        return show_fees;
    }

    public String getPay() {
        return pay;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getService_duration() {
        return service_duration;
    }
}
