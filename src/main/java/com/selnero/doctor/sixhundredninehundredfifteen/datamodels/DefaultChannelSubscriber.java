/*
 * Holder for one subscriber entry. mobile is the only field with a setter, so it is the only one
 * that can change after the object exists; the others have getters only.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * A subscriber of the default channel, as get_default_channel_subscriber_list returns it.
 */
public class DefaultChannelSubscriber {

    private String mobile;
    private String username;
    private String show_chat_icon;
    private String firebase_token;
    private String image;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public String getShow_chat_icon() {
        return show_chat_icon;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public String getImage() {
        return image;
    }
}
