/*
 * Shows stored notifications in one fragment plus three lists, one for each type string passed to
 * the chat database's getNotificationList. The fragment is added once, in onCreate. The three list
 * adapters are rebuilt in onResume, so each return to the screen rereads the database.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.ChatNotifyAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.ConferenceNotifyAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.GroupNotifyAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.ChatNotifyFragment;

/**
 * The notifications screen: every stored notification (ChatNotifyFragment), and beside it those of the text
 * conferences, the chats and the channels, each list reloaded when the screen shows again.
 */
public class NotificationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // On recreation the fragment manager restores the fragment by itself; adding it again
        // would stack a second copy in the same container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.notify_fragment, new ChatNotifyFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume gives each list a new adapter built from a fresh query. The type strings
        // TEXT_CONFERENCE, CHAT and MESSAGE pick the rows for the conference, chat and group
        // lists, in that order.
        ChatDao dao = ChatDao.getInstance(this);
        ((ListView) findViewById(R.id.conference_list)).setAdapter(new ConferenceNotifyAdapter(this, dao.getNotificationList("TEXT_CONFERENCE")));
        ((ListView) findViewById(R.id.chat_list)).setAdapter(new ChatNotifyAdapter(this, dao.getNotificationList("CHAT")));
        ((ListView) findViewById(R.id.group_list)).setAdapter(new GroupNotifyAdapter(this, dao.getNotificationList("MESSAGE")));
    }
}
