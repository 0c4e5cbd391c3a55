/*
 * Message record in which every field is text, including the status values and the isOpen flag.
 * Only the three status fields have setters. A message's text, ids and isOpen keep the values they
 * were filled with, while its status fields can be changed in place.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.model;

/**
 * One message of a live chat, as kept in the Firebase database under the conversation's reference (and as JSON in
 * the offline-message table).
 */
public class ChatModel {

    private String message;
    private String msgToStatus;
    private String msg_from_status;
    private String message_status;
    /**
     * No setter exists, so the id cannot be changed through this class once it is filled.
     */
    private String unique_msg_id;
    /**
     * isOpen is text, so callers compare it as a string rather than as a boolean.
     */
    private String isOpen;
    private String doctor_id;
    private String patient_id;

    public String getMessage() {
        return message;
    }

    public String getMsgToStatus() {
        return msgToStatus;
    }

    public void setMsgToStatus(String msgToStatus) {
        this.msgToStatus = msgToStatus;
    }

    public String getMsg_from_status() {
        return msg_from_status;
    }

    public void setMsg_from_status(String msg_from_status) {
        this.msg_from_status = msg_from_status;
    }

    public String getMessage_status() {
        return message_status;
    }

    public void setMessage_status(String message_status) {
        this.message_status = message_status;
    }

    public String getUnique_msg_id() {
        return unique_msg_id;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getPatient_id() {
        return patient_id;
    }
}
