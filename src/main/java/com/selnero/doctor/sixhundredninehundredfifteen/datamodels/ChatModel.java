/*
 * Plain holder with a getter and setter for every field. ChatDao.getModel fills the first
 * twenty-six fields from a chat row, and getContentValueObj writes all of them back except
 * notification_id, storing 0 for is_read in place of this object's value. room_name, twilio_token,
 * time, from_mobile and silent are touched by neither method, so they do not survive a save and
 * reload.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * A stored notification: one row of the chat table (the push fields kept for the lists), plus the video call fields
 * of a push, which are not stored.
 */
public class ChatModel {

    /**
     * The row key, filled by getModel. addNotification never writes it, so any value set on a new
     * model is ignored.
     */
    private int notification_id;
    private int channel_id;
    /**
     * ChatDao's unread counts and filtered list match this case-insensitively.
     */
    private String module_type;
    private int app_id;
    private int child_id;
    private int service_id;
    /**
     * Kept per conversation. get_chat_notification_id returns the value from the conversation's
     * newest row, or 0 if there is none.
     */
    private int chat_notification_id;
    /**
     * Public, unlike every other field, so it can be read or assigned directly as well as through
     * getModule_type_id and setModule_type_id.
     */
    public int module_type_id;
    private String module_title;
    /**
     * Stored in the chat table's image column, not a chat_image column.
     */
    private String chat_image;
    private String to_username;
    /**
     * Held as text even though the column stores 0 or 1. addNotification ignores it and always
     * stores 0.
     */
    private String is_read;
    private String firebase_token;
    private String module_description;
    /**
     * Ties the rows of one conversation together. ChatDao's existence check, unread count, read
     * update and delete all match on it.
     */
    private String chat_reference;
    private String from_number;
    private String day_type;
    private String flag;
    private String role;
    private String transaction_id;
    private String doctor_id;
    private String patient_id;
    private String post_visit_id;
    private String notification_for;
    private String notification_date;
    private String to_number;
    /**
     * This and the four fields after it are not mapped to any column, so a model read back from
     * the table has them null.
     */
    private String room_name;
    private String twilio_token;
    private String time;
    private String from_mobile;
    private String silent;

    public int getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getChild_id() {
        return child_id;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public int getChat_notification_id() {
        return chat_notification_id;
    }

    public void setChat_notification_id(int chat_notification_id) {
        this.chat_notification_id = chat_notification_id;
    }

    public int getModule_type_id() {
        return module_type_id;
    }

    /**
     * Writes the same public field that callers may also assign directly.
     */
    public void setModule_type_id(int module_type_id) {
        this.module_type_id = module_type_id;
    }

    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public String getChat_image() {
        return chat_image;
    }

    public void setChat_image(String chat_image) {
        this.chat_image = chat_image;
    }

    public String getTo_username() {
        return to_username;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public String getModule_description() {
        return module_description;
    }

    public void setModule_description(String module_description) {
        this.module_description = module_description;
    }

    public String getChat_reference() {
        return chat_reference;
    }

    public void setChat_reference(String chat_reference) {
        this.chat_reference = chat_reference;
    }

    public String getFrom_number() {
        return from_number;
    }

    public void setFrom_number(String from_number) {
        this.from_number = from_number;
    }

    public String getDay_type() {
        return day_type;
    }

    public void setDay_type(String day_type) {
        this.day_type = day_type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPost_visit_id() {
        return post_visit_id;
    }

    public void setPost_visit_id(String post_visit_id) {
        this.post_visit_id = post_visit_id;
    }

    public String getNotification_for() {
        return notification_for;
    }

    public void setNotification_for(String notification_for) {
        this.notification_for = notification_for;
    }

    public String getNotification_date() {
        return notification_date;
    }

    public void setNotification_date(String notification_date) {
        this.notification_date = notification_date;
    }

    public String getTo_number() {
        return to_number;
    }

    public void setTo_number(String to_number) {
        this.to_number = to_number;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getTwilio_token() {
        return twilio_token;
    }

    public void setTwilio_token(String twilio_token) {
        this.twilio_token = twilio_token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFrom_mobile() {
        return from_mobile;
    }

    public void setFrom_mobile(String from_mobile) {
        this.from_mobile = from_mobile;
    }

    public String getSilent() {
        return silent;
    }

    public void setSilent(String silent) {
        this.silent = silent;
    }
}
