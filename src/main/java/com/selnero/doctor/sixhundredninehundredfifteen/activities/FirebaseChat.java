/*
 * Runs a three-tab chat contacts screen. onCreate binds staffList to a ListView, wires the tab
 * headers to showTab, adds both fragments on first creation, then posts CMDget_staff_list and asks
 * the subscriber fragment for its list. Phone contacts load only once READ_CONTACTS is granted,
 * either already or later in onRequestPermissionsResult. The field tab, set by showTab, decides
 * which fragment the search box filters.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.FirebaseChatAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.StaffList;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.ContactListFragment;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.SubcriberFragment;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDget_staff_list;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;

import java.util.ArrayList;

/**
 * Chat: three tabs, the staff (FirebaseChatAdapter), the default channel's subscribers
 * (SubcriberFragment) and the phone contacts (ContactListFragment); the search box filters the
 * current one of the last two.
 */
public class FirebaseChat extends AppCompatActivity implements WSEventListener {

    private static final int READ_CONTACTS_REQUEST = 1;

    private final ArrayList<StaffList> staffList = new ArrayList<>();
    private FirebaseChatAdapter adapter;
    private EditText edtsearch;
    /**
     * Parallel arrays: tabs[i] is the header and pages[i] the container of tab i (0 staff, 1
     * subscribers, 2 contacts), so both must keep the same order and length.
     */
    private View[] tabs, pages;
    /**
     * Index of the visible tab, which search reads; 0 means no filtering.
     */
    private int tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase_chat);
        edtsearch = findViewById(R.id.edtsearch);
        ListView lvStaff = findViewById(R.id.lvstaff);
        lvStaff.setEmptyView(findViewById(R.id.txtNoStaff));
        adapter = new FirebaseChatAdapter(this, staffList, "staff", this);
        lvStaff.setAdapter(adapter);
        tabs = new View[]{findViewById(R.id.tab_staff), findViewById(R.id.tab_subscribers), findViewById(R.id.tab_contacts)};
        pages = new View[]{findViewById(R.id.staff), findViewById(R.id.subscribers), findViewById(R.id.contacts)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each listener keeps its own index.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTab(index);
                }
            });
        }
        showTab(0);
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });

        // Only on first creation, because after a recreation the fragment manager restores both
        // fragments and adding them again would put two in each container. commitNow adds them
        // synchronously, so subscribers() and contacts() can find them right after.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.subscribers, new SubcriberFragment())
                    .add(R.id.contacts, new ContactListFragment())
                    .commitNow();
        }
        Cmd cmd = new CMDget_staff_list();
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), StaffList.Response.class, this).execute();
        // the fragments' views exist before the replies arrive (onStart runs first)
        subscribers().getsubscriberList(0, edtsearch.getText().toString());
        // Without the permission the system dialog is shown and loading waits for
        // onRequestPermissionsResult; a refusal leaves the contacts tab unfilled.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_REQUEST);
        }
    }

    /**
     * Looks the fragment up by its container on each call instead of caching it, so a fragment
     * restored after recreation is found too.
     */
    private SubcriberFragment subscribers() {
        return (SubcriberFragment) getSupportFragmentManager().findFragmentById(R.id.subscribers);
    }

    private ContactListFragment contacts() {
        return (ContactListFragment) getSupportFragmentManager().findFragmentById(R.id.contacts);
    }

    private void loadContacts() {
        contacts().pickContact();
        contacts().getsubscriberList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as on a cancelled request, counts as a refusal.
        if (requestCode == READ_CONTACTS_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    /** The current tab's rows that match; an empty text shows them all again. */
    private void search(String text) {
        // Tab 0 (staff) has no branch, so text typed there filters nothing.
        if (tab == 1) {
            if (text.isEmpty()) {
                subscribers().setRecycle1();
            } else {
                subscribers().search(text);
            }
        } else if (tab == 2) {
            if (text.isEmpty()) {
                contacts().setlist();
            } else {
                contacts().search(text);
            }
        }
    }

    /**
     * Clearing the box fires the watcher while tab still holds the old index, so the old tab's
     * full list is restored before the switch; the new tab then starts unfiltered.
     */
    private void showTab(int index) {
        if (edtsearch.length() > 0) {
            edtsearch.setText("");
        }
        tab = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        edtsearch.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Filtered on action, so only the staff reply is used; a failed or different reply leaves
        // staffList unchanged.
        if (response.isSuccess() && response.action.equals("get_staff_list")) {
            staffList.clear();
            staffList.addAll(((StaffList.Response) response.data).staff_list);
            adapter.notifyDataSetChanged();
        }
    }
}
