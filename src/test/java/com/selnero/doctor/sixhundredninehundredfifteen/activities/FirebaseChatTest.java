/*
 * Robolectric tests for the FirebaseChat screen and its staff, subscriber and phone-contact tabs.
 * setUp signs in, grants READ_CONTACTS and registers the Contacts provider under the contacts
 * authority. It then seeds two staff rows and 26 subscriber rows, and wraps the
 * get_default_channel_subscriber_list handler so each page request is recorded in requests before
 * the answer is returned. open() builds the activity and waits for two staff rows, a contacts
 * adapter and two recorded subscriber requests, so every test starts from the same loaded state.
 * Tests check row texts, started intents, dialogs, backend tables and the paging requests the
 * subscriber list sends as it scrolls.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatModel;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseChatTest {

    private BackendServer backend;
    /**
     * Request bodies of subscriber page calls, in arrival order; tests wait on its size and read
     * the search and offset of later pages.
     */
    private final List<JsonObject> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        backend = TestSupport.startBackend();
        TestSupport.signIn(5);
        // Granted before any activity is built, so the contacts tab's query can reach the provider
        // registered on the next line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Meena can chat and Vikram cannot, which the staff tests see as "Live Chat" versus
        // "Invite".
        row("staff", "9000000031", "Meena", "YES");
        row("staff", "9000000032", "Vikram", "NO");
        row("subscribers", "9000000011", "Asha", "YES");
        // Asha plus 25 numbered patients: 26 subscribers, more than the 20 the list shows after
        // opening, so scrolling has further pages to load.
        for (int i = 0; i < 25; i++) {
            row("subscribers", String.valueOf(9100000000L + i), "Patient " + i, "YES");
        }
        // A second server over the same tables, used only for its answer, so the wrapped handler
        // records each request yet returns what the backend would send.
        final BackendServer handlers = new BackendServer(backend.tables);
        backend.handle("get_default_channel_subscriber_list", (request, tables) -> {
            requests.add(request);
            return handlers.answer("get_default_channel_subscriber_list", request);
        });
    }

    /** The phone's contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor contacts = new MatrixCursor(projection);
            contacts.addRow(new Object[]{"Asha", "+91 90000-00011"});
            contacts.addRow(new Object[]{"Me", TestSupport.MOBILE});
            contacts.addRow(new Object[]{"Bob", "9000000099"});
            return contacts;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded successfully.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Staff rows keep the name under "name" and subscribers under "username". Each token is "tok"
     * plus the mobile, which is how the staff test recognises the Token extra.
     */
    private void row(String table, String mobile, String name, String chat) {
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty(table.equals("staff") ? "name" : "username", name);
        row.addProperty("show_chat_icon", chat);
        row.addProperty("firebase_token", "tok" + mobile);
        backend.tables.table(table).add(row);
    }

    /**
     * Adds one CHAT notification per requested row under the given key; it is static and
     * package-visible so the other chat tests can seed unread counts the same way.
     */
    static void unread(String reference, int rows) {
        for (int i = 0; i < rows; i++) {
            ChatModel chat = new ChatModel();
            chat.setModule_type("CHAT");
            chat.setChat_reference(reference);
            ChatDao.getInstance(RuntimeEnvironment.getApplication()).addNotification(chat);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private FirebaseChat open() throws Exception {
        final FirebaseChat chat = Robolectric.buildActivity(FirebaseChat.class).setup().get();
        final ListView staff = chat.findViewById(R.id.lvstaff);
        final ListView contacts = chat.findViewById(R.id.lvcontactlist);
        // Two subscriber requests are what the screen sends while opening; waiting for them keeps
        // later request indexes stable.
        TestSupport.waitFor(() -> staff.getCount() == 2 && contacts.getAdapter() != null && requests.size() == 2);
        return chat;
    }

    private static View row(ListView list, int position) {
        // Binds a fresh view with no convertView, so it reflects the adapter's current data and
        // carries the listeners the adapter sets.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void staffRowOpensTheLiveChatMarkedReadAndDeleted() throws Exception {
        String meena = Util.create_firebase_reference(TestSupport.MOBILE, "9000000031", 681);
        unread(meena, 2);
        // The extra row for an unlisted number leaves the global count at 1 after Meena's two rows
        // are cleared.
        unread(Util.create_firebase_reference(TestSupport.MOBILE, "9000000077", 681), 1);
        FirebaseChat chat = open();
        View meenaRow = row((ListView) chat.findViewById(R.id.lvstaff), 0);
        assertEquals("2", ((TextView) meenaRow.findViewById(R.id.unreadcount)).getText().toString());
        assertEquals("Live Chat", ((TextView) meenaRow.findViewById(R.id.chattitle)).getText().toString());
        meenaRow.findViewById(R.id.rlItem).performClick();

        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9000000031", intent.getStringExtra("To"));
        assertEquals(TestSupport.MOBILE, intent.getStringExtra("From"));
        assertEquals("tok9000000031", intent.getStringExtra("Token"));
        assertEquals("Meena", intent.getStringExtra("to_username"));
        // Staff chats are opened with Type "Other".
        assertEquals("Other", intent.getStringExtra("Type"));
        assertEquals(0, ChatDao.getInstance(chat).getUnReadCount(meena));
        assertEquals(1, AppGlobals.totalChatNotificationCount);
    }

    @Test
    public void inviteDialogNoOnlyClosesYesOpensTheChatAndSendsTheLink() throws Exception {
        FirebaseChat chat = open();
        View vikram = row((ListView) chat.findViewById(R.id.lvstaff), 1);
        assertEquals("Invite", ((TextView) vikram.findViewById(R.id.chattitle)).getText().toString());
        // On a staff member who cannot chat, the sms button shows the invite dialog. No only
        // closes it and starts nothing.
        vikram.findViewById(R.id.sms).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(chat).getNextStartedActivity());

        // Tapping that staff row shows the same dialog; yes closes it, opens the chat and sends
        // one invite.
        vikram.findViewById(R.id.rlItem).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("9000000032", shadowOf(chat).getNextStartedActivity().getStringExtra("To"));
        TestSupport.waitFor(() -> backend.tables.table("invites").size() == 1);
        assertEquals("9000000032", backend.tables.table("invites").get(0).get("to_mobile").getAsString());
    }

    @Test
    public void subscriberTabFiltersLoadedRowsAndPagesWithTheSearchText() throws Exception {
        FirebaseChat chat = open();
        chat.findViewById(R.id.tab_subscribers).performClick();
        final RecyclerView list = chat.findViewById(R.id.subscribers).findViewById(R.id.chatList);
        // After opening, the list holds 20 subscribers, loaded by the two requests open() waited
        // for.
        assertEquals(20, list.getAdapter().getItemCount());
        EditText search = chat.findViewById(R.id.edtsearch);
        search.setText("patient");
        // Typing filters the loaded rows locally and ignores case, so Asha drops out: 20 − 1 = 19.
        assertEquals(19, list.getAdapter().getItemCount());
        scrollTo(list, 10);
        // Scrolling near the end of the filtered rows sends a third page request that carries the
        // search text.
        TestSupport.waitFor(() -> requests.size() == 3);
        assertEquals("patient", requests.get(2).get("search").getAsString());
        assertEquals(1, requests.get(2).get("offset").getAsInt());
        search.setText("");
        // the page of rows matching "patient" (Patient 20..24) was added
        assertEquals(25, list.getAdapter().getItemCount());
        // after that short page more subscribers join: the next page's rows (40..45) are added too
        for (int i = 25; i < 45; i++) {
            row("subscribers", String.valueOf(9100000000L + i), "Patient " + i, "YES");
        }
        scrollTo(list, 20);
        TestSupport.waitFor(() -> requests.size() == 4);
        // With 20 more subscribers seeded, the fourth request brings the list from 25 to 31 rows.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 31);
    }

    @Test
    public void subscriberCallButtonDialsOncePerTap() throws Exception {
        FirebaseChat chat = open();
        chat.findViewById(R.id.tab_subscribers).performClick();
        RecyclerView list = chat.findViewById(R.id.subscribers).findViewById(R.id.chatList);
        // Scrolling to 0 forces a layout, so getChildAt(0) returns a bound row.
        scrollTo(list, 0);
        View call = list.getChildAt(0).findViewById(R.id.call);
        TestSupport.tap(call);
        // One tap must start exactly one dial intent, with the following null check proving no
        // second one.
        assertEquals("tel:9000000011", shadowOf(chat).getNextStartedActivity().getDataString());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    private static void scrollTo(RecyclerView list, int position) {
        // Measures and lays the RecyclerView out at 480 by 300 so it creates child views under
        // Robolectric, then scrolls 10 pixels at a time until the target position is visible. The
        // position must be below the adapter's count, or the loop never ends.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        while (((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() < position) {
            list.scrollBy(0, 10);
        }
    }

    @Test
    public void contactsMarkChatUsersFilterAndOpenTheTappedOne() throws Exception {
        FirebaseChat chat = open();
        chat.findViewById(R.id.tab_contacts).performClick();
        ListView list = chat.findViewById(R.id.lvcontactlist);
        // All three provider rows appear, the signed-in mobile included.
        assertEquals(3, list.getCount());
        assertEquals("Live Chat", ((TextView) row(list, 0).findViewById(R.id.chattitle)).getText().toString());
        // Asha's formatted contact number is shown as ten plain digits, and her row is matched to
        // the chat-enabled subscriber.
        assertEquals("9000000011", ((TextView) row(list, 0).findViewById(R.id.designation)).getText().toString());
        assertEquals("Invite", ((TextView) row(list, 2).findViewById(R.id.chattitle)).getText().toString());
        row(list, 0).findViewById(R.id.call).performClick();
        assertEquals("tel:9000000011", shadowOf(chat).getNextStartedActivity().getDataString());

        ((EditText) chat.findViewById(R.id.edtsearch)).setText("BOB");
        list = chat.findViewById(R.id.lvcontactlist);
        assertEquals(1, list.getCount());
        list.performItemClick(row(list, 0), 0, 0);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals("Bob", intent.getStringExtra("to_username"));
        // The unknown contact is opened with its number in the To extra, prefixed with +91.
        assertEquals("+919000000099", intent.getStringExtra("To"));
        // the chat screen keys the conversation as the list did while it is open
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals(Util.create_firebase_reference(TestSupport.MOBILE, "9000000099", 681), AppGlobals.chat_ref);
        screen.pause();
        assertEquals("", AppGlobals.chat_ref);

        ((EditText) chat.findViewById(R.id.edtsearch)).setText("");
        // With the search cleared, tapping the second contact row opens ChatUserListActivity
        // instead of a chat.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(ChatUserListActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatReferenceIsTheSameForEitherOrderOfTheTwoNumbers() {
        // The key depends only on the pair of numbers: it is the same in either order and with a
        // +91 prefix, but changes when either number changes.
        String reference = Util.create_firebase_reference("9000000001", "9000000002", 681);
        assertEquals(reference, Util.create_firebase_reference("9000000002", "9000000001", 681));
        assertEquals(reference, Util.create_firebase_reference("+919000000002", "9000000001", 681));
        assertNotEquals(reference, Util.create_firebase_reference("9000000001", "9000000003", 681));
    }
}
