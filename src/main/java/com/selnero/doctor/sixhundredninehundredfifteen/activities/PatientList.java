package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Host screen; the chat lists area fills it.
 */
public class PatientList extends AppCompatActivity {
}
