/*
 * Both lists stay null when the reply omits them, since neither is initialised. Callers must check
 * for null before iterating.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

import java.util.ArrayList;

/**
 * Reply of get_appointment_doctor_detail: the doctor's services and places.
 */
public class ResponseAppointmentDoctorDetail {

    private ArrayList<FeedItem> service_list;
    private ArrayList<FeedItem> address_list;

    public ArrayList<FeedItem> getService_list() {
        return service_list;
    }

    public ArrayList<FeedItem> getAddress_list() {
        return address_list;
    }
}
