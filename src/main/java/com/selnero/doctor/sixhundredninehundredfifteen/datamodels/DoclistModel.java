/*
 * Holder for one doctor entry, with every field kept as text, including numeric-looking ones such
 * as tot_users, experience and the ids. All fields have getters only except is_in_circle, the
 * single field that can be changed on an existing object.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * A doctor's app in the doctor circle list.
 */
public class DoclistModel {

    private String thin_app_id;
    private String doctor_id;
    private String username;
    private String education;
    private String tot_users;
    private String experience;
    private String city;
    private String state;
    private String category;
    private String image;
    private String apk_url;
    private String mobile;
    private String firebase_token;
    /**
     * The one mutable field. setIs_in_circle overwrites it on the same object, so every holder of
     * a reference to this entry sees the new value.
     */
    private String is_in_circle;

    public String getThin_app_id() {
        return thin_app_id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getUsername() {
        return username;
    }

    public String getEducation() {
        return education;
    }

    public String getTot_users() {
        return tot_users;
    }

    public String getExperience() {
        return experience;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public String getIs_in_circle() {
        return is_in_circle;
    }

    public void setIs_in_circle(String is_in_circle) {
        this.is_in_circle = is_in_circle;
    }
}
