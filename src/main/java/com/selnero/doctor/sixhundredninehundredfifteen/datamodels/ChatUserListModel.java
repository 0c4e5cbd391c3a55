package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

import java.util.ArrayList;

/**
 * A person the user has chatted with, as get_chat_user_list returns it (its reply holds them in user_list).
 */
public class ChatUserListModel {

    private String mobile;
    private String username;
    private String date;
    private String time;
    private String image;
    private String show_mobile;
    private String firebase_token;

    /**
     * No field has a setter; each keeps the value filled in when the reply was read.
     */
    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }

    public String getShow_mobile() {
        return show_mobile;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    /** The reply of get_chat_user_list. */
    public static class Response {
        /**
         * Starts as an empty list, so a reply without user_list gives no rows rather than null.
         */
        public ArrayList<ChatUserListModel> user_list = new ArrayList<>();
    }
}
