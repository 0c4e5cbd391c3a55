package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Host screen; the appointments area fills it.
 */
public class Appointment_activity extends AppCompatActivity {
}
