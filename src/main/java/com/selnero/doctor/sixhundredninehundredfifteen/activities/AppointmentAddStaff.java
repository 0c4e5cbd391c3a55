package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Host screen; the appointments area fills it.
 */
public class AppointmentAddStaff extends AppCompatActivity {
}
