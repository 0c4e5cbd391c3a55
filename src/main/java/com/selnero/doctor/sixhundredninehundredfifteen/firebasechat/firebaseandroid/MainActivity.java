/*
 * Chat screen that shows who the chat is with. While it is in front, it stores the open
 * conversation's reference in AppGlobals.chat_ref. On pause it resets that field to an empty
 * string.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util;

/**
 * The live chat screen: shows who the chat is with and marks the conversation open while it shows.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        String to = getIntent().getStringExtra("To");
        String name = getIntent().getStringExtra("to_username");
        // Falls back to the raw To number when to_username is null or empty.
        setTitle(name != null && !name.isEmpty() ? name : to);
        ((TextView) findViewById(R.id.chat_with)).setText(to);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume rather than once in onCreate, so returning to the screen restores
        // the reference that onPause cleared. The order of From and To does not matter: 9876543210
        // and 9123456789 give "9123456789_9876543210_681".
        AppGlobals.chat_ref = Util.create_firebase_reference(getIntent().getStringExtra("From"), getIntent().getStringExtra("To"), 681);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppGlobals.chat_ref = "";
    }
}
