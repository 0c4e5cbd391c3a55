/*
 * Shows one text saved in shared preferences, with an OK button that closes the screen, and
 * rereads that text whenever a new intent reaches the running instance, so the display follows the
 * latest saved value.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;

/**
 * A dialog showing the admin's message stored from the last CUSTOM_MESSAGE push.
 */
public class OpenCustomMessageDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_custom_message_dialog);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showMessage();
    }

    /**
     * Called when an intent is delivered to this already running instance instead of creating a
     * new one. Rereading the preference replaces the old text with whatever was saved since.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showMessage();
    }

    /**
     * An absent key shows an empty text, not an error.
     */
    private void showMessage() {
        ((TextView) findViewById(R.id.custom_message)).setText(
                getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("CUSTOM_MESSAGE", ""));
    }
}
