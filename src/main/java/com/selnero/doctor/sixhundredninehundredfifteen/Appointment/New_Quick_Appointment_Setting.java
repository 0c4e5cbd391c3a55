package com.selnero.doctor.sixhundredninehundredfifteen.Appointment;

import android.support.v7.app.AppCompatActivity;

/**
 * A screen that the present files only open; its title comes from the manifest.
 */
public class New_Quick_Appointment_Setting extends AppCompatActivity {
}
