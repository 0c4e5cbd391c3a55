/*
 * Flat carrier for any kind of push. The int ids default to 0 and the strings to null, so only the
 * fields used by a push's kind carry values. Most fields have setters but no getters. Only
 * thinapp_id, channel_id, chat_notification_id, count, title, message, flag and firebase_reference
 * can be read back through this class. count is the reverse: it has a getter but no setter, so it
 * stays 0 unless filled without one.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.firebase;

/**
 * One push as the app keeps it: its routing fields and the fields of its kind (chat, appointment, conference...).
 */
public class Message {

    /**
     * The ids from module_type_id to conference_id are primitives. An id a push does not carry
     * reads as 0, and a real 0 looks the same as a missing id.
     */
    private int module_type_id;
    private int thinapp_id;
    private int channel_id;
    private int question_id;
    private int payment_id;
    private int staff_id;
    private int service_id;
    private int customer_id;
    private int chat_notification_id;
    private int event_id;
    private int child_id;
    private int conference_id;
    /**
     * No setter exists, so getCount returns 0 unless the field is filled directly.
     */
    private int count;
    /**
     * title and message each have a getter and a setter, so they are the display fields that can
     * round-trip through this object.
     */
    private String title;
    private String message;
    /**
     * module_type is the text form next to the int module_type_id, and nothing here checks that
     * the two agree.
     */
    private String module_type;
    private String flag;
    /**
     * Kept as text and never parsed, so any date format passes through unchanged.
     */
    private String notification_date;
    private String transaction_id;
    /**
     * Unlike the int ids above, doctor_id is a string, so an absent value is null rather than 0.
     */
    private String doctor_id;
    private String role;
    /**
     * timeline_child_id is text, separate from the int child_id, and the two can be set
     * independently.
     */
    private String timeline_child_id;
    /**
     * Kept verbatim with both getter and setter, so a reader gets back exactly the reference that
     * was stored.
     */
    private String firebase_reference;
    private String firebase_token;
    /**
     * from and to hold the two ends of a chat push as given, with no trimming or ordering applied
     * here.
     */
    private String from;
    private String to;
    /**
     * The file URL is stored as text only and is not checked or fetched here.
     */
    private String file_path_url;
    private String to_username;
    private String patient_id;
    private String notification_for;
    private String post_visit_id;
    private String chat_reference;
    private String type;
    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    /**
     * The conference fields are independent strings. start_datetime and start_endtime sit
     * alongside start_date, start_time, end_date and end_time with nothing tying them together.
     */
    private String conference_name;
    /**
     * The invitation total is text, not an int like count.
     */
    private String total_invitation;
    private String start_datetime;
    private String start_endtime;
    private String description;
    /**
     * silent is a text flag, so whatever value means silent is left to the code that reads it.
     */
    private String silent;

    public void setModule_type_id(int module_type_id) {
        this.module_type_id = module_type_id;
    }

    public int getThinapp_id() {
        return thinapp_id;
    }

    public void setThinapp_id(int thinapp_id) {
        this.thinapp_id = thinapp_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getChat_notification_id() {
        return chat_notification_id;
    }

    public void setChat_notification_id(int chat_notification_id) {
        this.chat_notification_id = chat_notification_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public void setConference_id(int conference_id) {
        this.conference_id = conference_id;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setNotification_date(String notification_date) {
        this.notification_date = notification_date;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTimeline_child_id(String timeline_child_id) {
        this.timeline_child_id = timeline_child_id;
    }

    public String getFirebase_reference() {
        return firebase_reference;
    }

    public void setFirebase_reference(String firebase_reference) {
        this.firebase_reference = firebase_reference;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setFile_path_url(String file_path_url) {
        this.file_path_url = file_path_url;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public void setNotification_for(String notification_for) {
        this.notification_for = notification_for;
    }

    public void setPost_visit_id(String post_visit_id) {
        this.post_visit_id = post_visit_id;
    }

    public void setChat_reference(String chat_reference) {
        this.chat_reference = chat_reference;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setConference_name(String conference_name) {
        this.conference_name = conference_name;
    }

    public void setTotal_invitation(String total_invitation) {
        this.total_invitation = total_invitation;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public void setStart_endtime(String start_endtime) {
        this.start_endtime = start_endtime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSilent(String silent) {
        this.silent = silent;
    }
}
