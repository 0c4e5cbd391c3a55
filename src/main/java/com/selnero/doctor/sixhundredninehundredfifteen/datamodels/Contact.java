package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * A phone contact: its name and number, and whether the number can chat ("YES") or gets an invite.
 */
public class Contact {

    private String name;
    private String contact;
    /**
     * Null until setIs_show_chat. firebase_token has no setter, so it stays null for contacts
     * built with this constructor.
     */
    private String is_show_chat;
    private String firebase_token;

    public Contact(String name, String contact) {
        this.name = name;
        this.contact = contact;
    }

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getIs_show_chat() {
        return is_show_chat;
    }

    public void setIs_show_chat(String is_show_chat) {
        this.is_show_chat = is_show_chat;
    }

    public String getFirebase_token() {
        return firebase_token;
    }
}
