package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Host screen; the documents area fills it.
 */
public class NewDocumentMain extends AppCompatActivity {
}
