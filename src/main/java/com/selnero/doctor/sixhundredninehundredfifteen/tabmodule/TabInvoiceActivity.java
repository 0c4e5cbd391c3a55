package com.selnero.doctor.sixhundredninehundredfifteen.tabmodule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * A plain screen for a patient's certificate, invoice or history, titled by the extra "kind".
 */
public class TabInvoiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "kind" extra the title is null.
        setTitle(getIntent().getStringExtra("kind"));
    }
}
