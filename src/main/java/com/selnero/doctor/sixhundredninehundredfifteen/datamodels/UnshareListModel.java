package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * One share of a document folder or file: the contact it is shared with, and whether that contact has the app.
 */
public class UnshareListModel {

    /**
     * id is a number and the rest text; no field has a setter, so only a reply fills them.
     */
    private int id;
    private String name;
    private String share_with_mobile;
    private String is_app_available;
    private String firebase_token;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShare_with_mobile() {
        return share_with_mobile;
    }

    public String getIs_app_available() {
        return is_app_available;
    }

    public String getFirebase_token() {
        return firebase_token;
    }
}
