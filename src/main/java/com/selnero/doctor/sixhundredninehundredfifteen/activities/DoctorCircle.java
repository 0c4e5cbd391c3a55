package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Host screen; the hospital, circle, collaborators area fills it.
 */
public class DoctorCircle extends AppCompatActivity {
}
