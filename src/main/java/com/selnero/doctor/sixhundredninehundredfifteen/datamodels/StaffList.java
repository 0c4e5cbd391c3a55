package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

import java.util.ArrayList;

/**
 * A staff member to chat with, as get_staff_list returns it (its reply holds them in staff_list).
 */
public class StaffList {

    private String mobile;
    private String name;
    private String image;
    private String designation;
    /**
     * show_chat_icon is text, so compare it as a string.
     */
    private String show_chat_icon;
    private String firebase_token;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDesignation() {
        return designation;
    }

    public String getShow_chat_icon() {
        return show_chat_icon;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    /** The reply of get_staff_list. */
    public static class Response {
        /**
         * Starts empty, so a reply without staff_list gives no rows rather than null.
         */
        public ArrayList<StaffList> staff_list = new ArrayList<>();
    }
}
