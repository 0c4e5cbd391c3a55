/*
 * Two containers, one per fragment, of which showTab keeps exactly one visible and marks the
 * matching tab view as selected. Both fragments are added in one synchronous transaction. Each is
 * then told to load its first page with an empty search, on every creation, including after a
 * rotation.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.TopDownloadFragment;

/**
 * Two tabs: the patients (SubscriberListForChat) and the users (TopDownloadFragment), each with the
 * server's total beside its name.
 */
public class PatientList extends AppCompatActivity {

    TextView count;
    public TextView tabcount;
    private View patients, users, tabPatients, tabUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        count = findViewById(R.id.count);
        tabcount = findViewById(R.id.tabcount);
        patients = findViewById(R.id.patients);
        users = findViewById(R.id.users);
        tabPatients = findViewById(R.id.tab_patients);
        tabUsers = findViewById(R.id.tab_users);
        tabPatients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(true);
            }
        });
        tabUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(false);
            }
        });
        // Patients is the tab open at start. This can run before the fragments exist because it
        // only touches the containers and tab views.
        showTab(true);

        // After a rotation the fragment manager restores both fragments, so they are added only on
        // a fresh start; the lookups below find either the new or the restored ones.
        if (savedInstanceState == null) {
            // commitNow, unlike commit, attaches the fragments before the next line runs. With an
            // asynchronous commit, findFragmentById would return null and the calls below would
            // fail.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.patients, new SubscriberListForChat())
                    .add(R.id.users, new TopDownloadFragment())
                    .commitNow();
        }
        // the fragments' views exist before the replies arrive (onStart runs first)
        ((SubscriberListForChat) getSupportFragmentManager().findFragmentById(R.id.patients)).getsubscriberList(0, "");
        ((TopDownloadFragment) getSupportFragmentManager().findFragmentById(R.id.users)).getsubscriberList(0, "");
    }

    /**
     * true shows the patients container and hides the users one; false does the reverse. GONE
     * rather than INVISIBLE means the hidden list takes no space.
     */
    private void showTab(boolean showPatients) {
        patients.setVisibility(showPatients ? View.VISIBLE : View.GONE);
        users.setVisibility(showPatients ? View.GONE : View.VISIBLE);
        tabPatients.setSelected(showPatients);
        tabUsers.setSelected(!showPatients);
    }
}
