package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * A chat message kept in the offline-message table; message_string is the message as JSON.
 */
public class OfflineMessageModel {

    /**
     * Holds a whole ChatModel as JSON text, so it must be parsed back before use.
     */
    private String message_string;

    public String getMessage_string() {
        return message_string;
    }

    public void setMessage_string(String message_string) {
        this.message_string = message_string;
    }
}
