package com.selnero.doctor.sixhundredninehundredfifteen.telemedicine;

import android.support.v7.app.AppCompatActivity;

/**
 * A screen that the present files only open; its title comes from the manifest.
 */
public class TelemedicinePatientActivity extends AppCompatActivity {
}
