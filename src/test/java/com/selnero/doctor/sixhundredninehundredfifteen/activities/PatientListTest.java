/*
 * Tests PatientList, a host with two tabbed fragments that page subscriber lists from a local
 * BackendServer: one fragment lists PATIENT rows and the other USER rows. setUp seeds 25 of each
 * plus the signed-in user's own USER row, builds the activity and waits until both RecyclerViews
 * have adapters. The tests scroll a list until a position is visible, then wait for the row count
 * the next page should reach. They also check the total labels, reload from page 0, remove a
 * fragment while its request is out, tap call buttons and rebind a reused row.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.TopDownloadFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatientListTest {

    private BackendServer backend;
    private PatientList host;
    /**
     * The chatList RecyclerViews found inside the patients and users fragment containers.
     */
    private RecyclerView patients, users;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The BackendServer's subscribers table answers every list request in these tests;
        // tearDown stops it.
        backend = TestSupport.startBackend();
        TestSupport.signIn(5);
        // The signed-in user's own USER row, which makes the users total 26 against 25 patients.
        subscriber(TestSupport.MOBILE, "USER");
        for (int i = 0; i < 25; i++) {
            // Patients are 9100000000+i and users 9200000000+i, so a dialled number shows which
            // list its row came from.
            subscriber(String.valueOf(9100000000L + i), "PATIENT");
            subscriber(String.valueOf(9200000000L + i), "USER");
        }
        host = Robolectric.buildActivity(PatientList.class).setup().get();
        patients = host.findViewById(R.id.patients).findViewById(R.id.chatList);
        users = host.findViewById(R.id.users).findViewById(R.id.chatList);
        // The lists load asynchronously, so setUp waits until both adapters are set.
        TestSupport.waitFor(() -> patients.getAdapter() != null && users.getAdapter() != null);
    }

    /**
     * Appends one subscriber straight to the backend table, with the name built from kind and
     * mobile and the chat icon set to YES; rows added after setUp show up only on a later page
     * request.
     */
    private void subscriber(String mobile, String listFor) {
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("username", listFor + " " + mobile);
        row.addProperty("show_chat_icon", "YES");
        row.addProperty("list_for", listFor);
        backend.tables.table("subscribers").add(row);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Selects the list's tab and lays the list out at 480x300 so only a few rows are bound. It
     * then scrolls 10 pixels at a time until position is the last visible row or beyond, and waits
     * until the adapter holds rows items. position must be a row the list can reach, or the scroll
     * loop keeps going.
     */
    private void scrollTo(final RecyclerView list, int position, final int rows) throws Exception {
        host.findViewById(list == patients ? R.id.tab_patients : R.id.tab_users).performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        while (((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() < position) {
            list.scrollBy(0, 10);
        }
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void showsPatientsAndUsersWithTheirTotalsAndTheNextPageOnScroll() throws Exception {
        // The first page holds 20 rows, while the labels show the server totals of 25 patients and
        // 26 users.
        assertEquals(" (25)", host.count.getText().toString());
        assertEquals(" (26)", host.tabcount.getText().toString());
        assertEquals(20, patients.getAdapter().getItemCount());
        // Scrolling to position 10 loads the short second page: 20 + 5 = 25 patients and 20 + 6 =
        // 26 users.
        scrollTo(patients, 10, 25);
        scrollTo(users, 10, 26);
        // after those short pages more subscribers join: the next page's rows are shown too
        for (int i = 25; i < 45; i++) {
            subscriber(String.valueOf(9100000000L + i), "PATIENT");
            subscriber(String.valueOf(9200000000L + i), "USER");
        }
        // After the 20 new rows of each kind, the next scroll takes patients from 25 to 30 and
        // users from 26 to 32.
        scrollTo(patients, 20, 30);
        scrollTo(users, 20, 32);
    }

    /**
     * Calling getsubscriberList(0, "") on each fragment after paging drops both lists back to
     * their first 20 rows; they must then page to 25 and 26 again as before.
     */
    @Test
    public void reloadFromTheFirstPagePagesAgain() throws Exception {
        scrollTo(patients, 10, 25);
        scrollTo(users, 10, 26);
        ((SubscriberListForChat) host.getSupportFragmentManager().findFragmentById(R.id.patients)).getsubscriberList(0, "");
        ((TopDownloadFragment) host.getSupportFragmentManager().findFragmentById(R.id.users)).getsubscriberList(0, "");
        TestSupport.waitFor(() -> patients.getAdapter().getItemCount() == 20 && users.getAdapter().getItemCount() == 20);
        scrollTo(patients, 10, 25);
        scrollTo(users, 10, 26);
    }

    /**
     * Starts a page 0 request in each fragment and removes that fragment at once; the test passes
     * when the progress dialog is dismissed while the reply arrives for a fragment that has gone.
     */
    @Test
    public void aReplyAfterTheListHasGoneIsDropped() throws Exception {
        for (int id : new int[]{R.id.patients, R.id.users}) {
            Fragment list = host.getSupportFragmentManager().findFragmentById(id);
            // The patients container holds a SubscriberListForChat and the users container a
            // TopDownloadFragment, so the cast follows the fragment's type.
            if (list instanceof SubscriberListForChat) {
                ((SubscriberListForChat) list).getsubscriberList(0, "");
            } else {
                ((TopDownloadFragment) list).getsubscriberList(0, "");
            }
            host.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * Child 1 is 9100000001 in patients but 9200000000 in users, because users has one extra row
     * ahead of the 92 numbers.
     */
    @Test
    public void callButtonDialsOncePerTapInBothTabs() throws Exception {
        for (RecyclerView list : new RecyclerView[]{patients, users}) {
            scrollTo(list, 0, 20);
            View call = list.getChildAt(1).findViewById(R.id.call);
            TestSupport.tap(call);
            Intent dial = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(list == patients ? "tel:9100000001" : "tel:9200000000", dial.getDataString());
            // A null here means one tap started a single dial intent.
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }

    /**
     * Binds a new holder to position 0, where the chat label is hidden, then rebinds the same
     * holder to position 1. That second bind must show the label again with "Live Chat" rather
     * than keep the state from the first bind.
     */
    @Test
    public void reusedUserRowShowsItsChatLabelAgain() {
        RecyclerView.Adapter adapter = users.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(users, 0);
        adapter.onBindViewHolder(row, 0);
        TextView title = row.itemView.findViewById(R.id.chattitle);
        assertEquals(View.GONE, title.getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Live Chat", title.getText().toString());
    }
}
