/*
 * Robolectric tests for the NewDocumentMain share screen, whose pager holds a my-folder tab, a
 * shared-folder tab and a shared-file tab, each filled from the in-test BackendServer. Each test
 * seeds rows into the backend's shares table with share() and opens the activity with MOBILE and
 * FRAGID extras through open(). It then waits in tab() until the wanted fragment has an adapter,
 * and reads rows through row() and text(). unshare() presses a row's delete icon and the confirm
 * dialog, and stored() checks the table afterwards. setUp resets shared state, starts the backend
 * and signs in before any activity is built, and tearDown stops the backend.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentSharesTest {

    /**
     * Started fresh for each test in setUp; its tables hold the data the screen loads, and tests
     * write and read them directly.
     */
    private BackendServer backend;
    /**
     * Set only by open(), and read by tab(), so open() must run before any fragment is looked up.
     */
    private NewDocumentMain activity;

    @Before
    public void setUp() throws Exception {
        // Runs before the backend starts so that state left by an earlier test does not carry
        // over.
        TestSupport.reset();
        backend = TestSupport.startBackend();
        TestSupport.signIn(1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Inserts one share owned by TestSupport.MOBILE and returns the id the table assigns, which
     * the unshare tests later pass to stored(). The firebase_token is built from the contact
     * number ("token-" plus the number), so the chat test can check which token the intent
     * forwards.
     */
    private int share(String type, String name, String with, String app) {
        JsonObject row = new JsonObject();
        row.addProperty("mobile", TestSupport.MOBILE);
        row.addProperty("share_type", type);
        row.addProperty("name", name);
        row.addProperty("share_with_mobile", with);
        row.addProperty("is_app_available", app);
        row.addProperty("firebase_token", "token-" + with);
        return backend.tables.insert("shares", row);
    }

    private void open(Intent intent) {
        // The target class is set here, so callers can build intents that hold only extras.
        intent.setClass(RuntimeEnvironment.getApplication(), NewDocumentMain.class);
        // setup() takes the activity through create, start, resume and visible, so the pager's
        // fragments exist by the time tab() searches for them.
        activity = Robolectric.buildActivity(NewDocumentMain.class, intent).setup().get();
    }

    /** The tab's fragment once its list has arrived and shows. */
    private <T extends DocumentShareListFrag> T tab(final Class<T> type) throws Exception {
        // A one-element array lets the lambda record the match, because a local that a lambda
        // captures must be effectively final.
        final Object[] found = new Object[1];
        TestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its adapter is set, which the test treats as its
                // list having arrived; waitFor keeps polling until then.
                if (type.isInstance(f) && ((DocumentShareListFrag) f).adapter != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        // Running the pending main-thread work lets the RecyclerView lay out and bind its rows, so
        // the findViewHolderForAdapterPosition call in row() has holders to return.
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(found[0]);
    }

    private static View row(DocumentShareListFrag tab, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, and
        // that would throw here, so positions must be laid out (via tab()) first.
        return tab.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(DocumentShareListFrag tab, int position, int id) {
        View view = row(tab, position, id);
        // A hidden view reads as "(hidden)". This lets a test tell a name view that is hidden
        // apart from one that is shown with empty text.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "(hidden)";
    }

    private void unshare(DocumentShareListFrag tab, int position) {
        // The confirm dialog is taken as the latest dialog shown, so the submit click must follow
        // the delete click directly.
        row(tab, position, R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
    }

    private boolean stored(int id) {
        // True while a share with that id is still in the table; the id is matched in its string
        // form.
        return backend.tables.find("shares", "id", String.valueOf(id)) != null;
    }

    /**
     * The fifth row belongs to another mobile, so the file tab showing one row shows that lists
     * are limited to the signed-in owner. An empty MOBILE extra lists every contact, and FRAGID 2
     * makes the pager start at index 2, the file tab.
     */
    @Test
    public void startsOnTheTabOfFragIdAndEachTabListsItsShares() throws Exception {
        share("MY_FOLDER", "Asha", "9000000002", "YES");
        share("MY_FOLDER", "", "9000000003", "NO");
        share("FOLDER", "Ravi", "9000000004", "NO");
        share("FILE", "Mina", "9000000005", "YES");
        JsonObject other = new JsonObject();
        other.addProperty("mobile", "9000000009");
        other.addProperty("share_type", "FILE");
        backend.tables.insert("shares", other);
        open(new Intent().putExtra("MOBILE", "").putExtra("FRAGID", 2));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());

        DocumentSharedFileFrag files = tab(DocumentSharedFileFrag.class);
        assertEquals(1, files.adapter.getItemCount());
        assertEquals("Mina", text(files, 0, R.id.name));
        assertEquals("9000000005", text(files, 0, R.id.nummber));
        // The chat label follows is_app_available: YES gives "Live Chat" and, in the folder tab
        // below, NO gives "Invite".
        assertEquals("Live Chat", text(files, 0, R.id.chattitle));
        // The folder fragment at index 1 is found while page 2 is shown, because a ViewPager keeps
        // the adjacent page alive.
        DocumentSharedFolderFrag folders = tab(DocumentSharedFolderFrag.class);
        assertEquals(1, folders.adapter.getItemCount());
        assertEquals("Ravi", text(folders, 0, R.id.name));
        assertEquals("Invite", text(folders, 0, R.id.chattitle));

        // On the my-folder page, the second share has an empty name. Its row hides the name view
        // but still shows the number.
        pager.setCurrentItem(0);
        DocumentMyFolderFrag mine = tab(DocumentMyFolderFrag.class);
        assertEquals(2, mine.adapter.getItemCount());
        assertEquals("Asha", text(mine, 0, R.id.name));
        assertEquals("(hidden)", text(mine, 1, R.id.name));
        assertEquals("9000000003", text(mine, 1, R.id.nummber));
    }

    /**
     * A non-empty MOBILE extra keeps only the shares made with that contact, so one of the two
     * rows remains.
     */
    @Test
    public void mobileExtraLimitsTheListToThatContact() throws Exception {
        share("MY_FOLDER", "Asha", "9000000002", "YES");
        share("MY_FOLDER", "Ravi", "9000000004", "NO");
        open(new Intent().putExtra("MOBILE", "9000000004"));
        DocumentMyFolderFrag mine = tab(DocumentMyFolderFrag.class);
        assertEquals(1, mine.adapter.getItemCount());
        assertEquals("Ravi", text(mine, 0, R.id.name));
    }

    /**
     * FRAGID 1 starts on the folder tab, so both of its neighbours, my-folder and file, are alive.
     * The rows leave the lists at once on the tap, while the stored shares disappear only after
     * the backend call, hence the wait at the end.
     */
    @Test
    public void unshareDropsTheRowAndTheStoredShareInFolderAndFileTabs() throws Exception {
        int keptFolder = share("FOLDER", "Ravi", "9000000004", "NO");
        int goneFolder = share("FOLDER", "Mina", "9000000005", "NO");
        int goneFile = share("FILE", "Asha", "9000000002", "YES");
        int keptFile = share("FILE", "Ravi", "9000000004", "NO");
        open(new Intent().putExtra("FRAGID", 1));
        DocumentSharedFolderFrag folders = tab(DocumentSharedFolderFrag.class);
        DocumentSharedFileFrag files = tab(DocumentSharedFileFrag.class);

        unshare(folders, 1);
        unshare(files, 0);
        // Both the backing list and the adapter count are checked, so the row is shown to be
        // removed from the data and not merely hidden.
        assertEquals(1, folders.list.size());
        assertEquals(1, folders.adapter.getItemCount());
        assertEquals("Ravi", folders.list.get(0).getName());
        assertEquals(1, files.adapter.getItemCount());
        assertEquals("Ravi", files.list.get(0).getName());
        // Polls because the delete request completes asynchronously; the kept ids then confirm
        // that only the chosen shares were removed.
        TestSupport.waitFor(() -> !stored(goneFolder) && !stored(goneFile));
        assertTrue(stored(keptFolder) && stored(keptFile));
    }

    /**
     * The delete_share handler is replaced so that it refuses every request. The rows removed on
     * the tap must therefore come back once the failure reply arrives.
     */
    @Test
    public void aRefusedUnshareShowsTheReplyAndTheRowAgainInFolderAndFileTabs() throws Exception {
        share("FOLDER", "Ravi", "9000000004", "NO");
        share("FILE", "Asha", "9000000002", "YES");
        backend.handle("delete_share", (request, tables) -> Reply.fail("Share is in use"));
        open(new Intent().putExtra("FRAGID", 1));
        final DocumentSharedFolderFrag folders = tab(DocumentSharedFolderFrag.class);
        final DocumentSharedFileFrag files = tab(DocumentSharedFileFrag.class);

        unshare(folders, 0);
        unshare(files, 0);
        // Straight after the taps, before any reply, both rows are already gone, so the sum of the
        // two counts is 0.
        assertEquals(0, folders.adapter.getItemCount() + files.adapter.getItemCount());
        TestSupport.waitFor(() -> folders.adapter.getItemCount() == 1 && files.adapter.getItemCount() == 1);
        // The refusal message from the reply is what the toast shows.
        assertEquals("Share is in use", ShadowToast.getTextOfLatestToast());
    }

    /**
     * After a successful unshare, the my-folder tab reloads its list from the server, which the
     * test detects as a new adapter object. A share inserted after the screen opened can appear
     * only through that reload. So the final count of 2 is two shares, minus the one removed, plus
     * the one added.
     */
    @Test
    public void unshareInMyFolderReloadsTheListOnSuccess() throws Exception {
        share("MY_FOLDER", "Asha", "9000000002", "YES");
        share("MY_FOLDER", "Ravi", "9000000004", "NO");
        open(new Intent());
        final DocumentMyFolderFrag mine = tab(DocumentMyFolderFrag.class);
        final Object shown = mine.adapter;
        share("MY_FOLDER", "Mina", "9000000005", "NO");

        unshare(mine, 0);
        // The local removal shows first: 2 rows minus 1 leaves 1.
        assertEquals(1, mine.adapter.getItemCount());
        // Waits on the adapter's identity rather than its count, because the reload installs a new
        // adapter.
        TestSupport.waitFor(() -> mine.adapter != shown);
        assertEquals(2, mine.adapter.getItemCount());
        assertEquals("Ravi", mine.list.get(0).getName());
        assertEquals("Mina", mine.list.get(1).getName());
    }

    /**
     * The third share is with TestSupport.MOBILE itself; its row hides the call button while the
     * first row shows it.
     */
    @Test
    public void callDialsTheRowsContactAlsoAfterARemovalAbove() throws Exception {
        TestSupport.signIn(5);
        share("MY_FOLDER", "Asha", "9000000002", "YES");
        share("MY_FOLDER", "Ravi", "9000000004", "NO");
        share("MY_FOLDER", "Me", TestSupport.MOBILE, "YES");
        open(new Intent());
        DocumentMyFolderFrag mine = tab(DocumentMyFolderFrag.class);
        assertEquals(View.VISIBLE, row(mine, 0, R.id.call).getVisibility());
        assertEquals(View.GONE, row(mine, 2, R.id.call).getVisibility());

        unshare(mine, 0);
        // before the reply reloads the list, Ravi's row (bound at 1) is now at 0
        // one tap, one call
        View call = row(mine, 0, R.id.call);
        TestSupport.tap(call);
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call. The number must be the contact of the row now at position 0.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000004", dial.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * For a contact with the app (YES), the chat opens directly with that contact's number and
     * firebase token. For a contact without it (NO), an invite dialog appears first. Only after
     * Yes does the chat open and an invite row get stored, with the signed-in mobile as sender.
     */
    @Test
    public void rowOpensTheChatWhenTheContactHasTheAppElseInvitesThroughTheDialog() throws Exception {
        share("MY_FOLDER", "Asha", "9000000002", "YES");
        share("FILE", "Mina", "9000000005", "NO");
        open(new Intent().putExtra("FRAGID", 1));
        DocumentMyFolderFrag mine = tab(DocumentMyFolderFrag.class);
        DocumentSharedFileFrag files = tab(DocumentSharedFileFrag.class);
        // Each row shows just one of its two actions: the my-folder contact, who has the app,
        // hides sms, and the file contact, who lacks it, hides imgDContactDelete.
        assertEquals(View.GONE, row(mine, 0, R.id.sms).getVisibility());
        assertEquals(View.GONE, row(files, 0, R.id.imgDContactDelete).getVisibility());

        row(mine, 0, R.id.imgDContactDelete).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("9000000002", chat.getStringExtra("To"));
        assertEquals("token-9000000002", chat.getStringExtra("Token"));

        row(files, 0, R.id.sms).performClick();
        // Pressing sms for a contact without the app starts nothing until the dialog is confirmed.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to invite Mina for live chat ?", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("9000000005", chat.getStringExtra("To"));
        assertEquals("Mina", chat.getStringExtra("to_username"));
        // The invite row is written by an asynchronous backend call, so the test polls for it
        // before reading from_mobile.
        TestSupport.waitFor(() -> !backend.tables.where("invites", "to_mobile", "9000000005").isEmpty());
        assertEquals(TestSupport.MOBILE, backend.tables.find("invites", "to_mobile", "9000000005").get("from_mobile").getAsString());
    }
}
