/*
 * Row data for one staff list entry. All server fields are read through getters. is_expand is the
 * only field with a setter, so it is the one value a caller can change on an existing row.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

import java.util.ArrayList;

/**
 * A doctor or staff member of the hospital, as the staff list shows it.
 */
public class HospitalDoctorListModel {

    private String doctor_id;
    private String name;
    private String category;
    private String staff_type;
    private String mobile;
    private String show_mobile;
    private String show_chat;
    private String firebase_token;
    private String image;
    /**
     * Starts as an empty list rather than null, so a row with no slots iterates zero times.
     * getTime_array returns this same list object, so a caller that changes it changes the model.
     */
    private ArrayList<HospitalTimeArray> time_array = new ArrayList<>();
    /**
     * Defaults to false, so each new row starts unexpanded until setIs_expand(true) is called.
     */
    private boolean is_expand;

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getStaff_type() {
        return staff_type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getShow_mobile() {
        return show_mobile;
    }

    public String getShow_chat() {
        return show_chat;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<HospitalTimeArray> getTime_array() {
        return time_array;
    }

    public boolean is_expand() {
        return is_expand;
    }

    public void setIs_expand(boolean is_expand) {
        this.is_expand = is_expand;
    }
}
