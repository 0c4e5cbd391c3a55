/*
 * Mutable record of one staff member. name, mobile, category and education have setters, so an
 * edit can change the object in place. doctor_id, staff_type, show_mobile and show_chat have only
 * getters and keep whatever value they were filled with.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * A staff member's details, as the add/edit dialog shows and sends them.
 */
public class HospitalDoctorDetailModel {

    /**
     * With no setter, doctor_id stays null on an object built through the constructor and never
     * filled.
     */
    private String doctor_id;
    private String name;
    private String mobile;
    private String category;
    private String education;
    private String staff_type;
    private String show_mobile;
    private String show_chat;

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getStaff_type() {
        return staff_type;
    }

    public String getShow_mobile() {
        return show_mobile;
    }

    public String getShow_chat() {
        return show_chat;
    }
}
