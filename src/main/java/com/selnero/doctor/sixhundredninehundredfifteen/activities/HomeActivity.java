/*
 * Builds the launcher menu. onCreate registers each screen through add, pairing its label string
 * with its Activity class, and then shows the labels in a ListView. A tap starts the class stored
 * at the same position.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.clipboard.ClipboardActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.speech.MainVoiceActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.tabmodule.TabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: a plain list of its screens; tapping one opens it.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Parallel lists: names.get(i) labels screens.get(i). add is the only place either list grows,
     * and it always grows both together.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Class<?>> screens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        add(R.string.home_smart_pen, ClipboardActivity.class);
        add(R.string.home_voice_prescription, MainVoiceActivity.class);
        add(R.string.home_patients, PatientList.class);
        add(R.string.home_chat, FirebaseChat.class);
        add(R.string.home_recent_chats, ChatUserListActivity.class);
        add(R.string.home_notifications, NotificationsActivity.class);
        add(R.string.home_documents, NewDocumentMain.class);
        add(R.string.home_appointment_history, Appointment_patient_history_activity.class);
        add(R.string.home_staff, StaffManagement.class);
        add(R.string.home_doctor_circle, DoctorCircle.class);
        add(R.string.home_collaborators, AddCollaborator.class);
        add(R.string.home_tab_module, TabActivity.class);

        ListView list = findViewById(R.id.screens);
        // The adapter is built after every add call, so rows appear in registration order; moving
        // an add line moves its row.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position indexes screens directly, which only works because add
                // fills both lists in step.
                startActivity(new Intent(HomeActivity.this, screens.get(position)));
            }
        });
    }

    /**
     * Resolves the string resource when called, in the current locale, and appends both entries at
     * the same index.
     */
    private void add(int name, Class<?> screen) {
        names.add(getString(name));
        screens.add(screen);
    }
}
