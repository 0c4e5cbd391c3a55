package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * A collaborator of the user's app: mobile, role ("User"/"Admin") and status ("Active"/"Pending").
 */
public class CollaboratorList {

    private String col_id;
    private String col_mobile;
    /**
     * Role and status stay as raw text; nothing here restricts them to the listed values.
     */
    private String col_role;
    private String col_status;

    public String getCol_id() {
        return col_id;
    }

    public String getCol_mobile() {
        return col_mobile;
    }

    public String getCol_role() {
        return col_role;
    }

    public String getCol_status() {
        return col_status;
    }
}
