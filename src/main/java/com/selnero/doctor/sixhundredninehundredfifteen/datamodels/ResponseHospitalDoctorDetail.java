/*
 * Single-field wrapper whose getDetail returns null when no detail was filled.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * The reply to hospital_get_doctor_detail.
 */
public class ResponseHospitalDoctorDetail {

    private HospitalDoctorDetailModel detail;

    public HospitalDoctorDetailModel getDetail() {
        return detail;
    }
}
