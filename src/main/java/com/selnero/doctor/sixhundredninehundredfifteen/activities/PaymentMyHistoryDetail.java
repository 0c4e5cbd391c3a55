package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * A screen that the present files only open; its title comes from the manifest.
 */
public class PaymentMyHistoryDetail extends AppCompatActivity {
}
