/*
 * Robolectric tests for ChatUserListActivity. setUp signs in and seeds three chat_users rows, then
 * moves the third to another owner, so the screen is expected to list exactly two users. Before
 * opening the screen, tests add offline messages and unread notification rows, then check each
 * row's texts and the intents started from taps. The call test also installs two fake dialer apps
 * in the shadow package manager, so that tapping call shows a chooser instead of dialing at once.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.ChooserArrayAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.database.OfflineMessages;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatUserListActivityTest {

    private BackendServer backend;
    private ChatUserListActivity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        backend = TestSupport.startBackend();
        TestSupport.signIn(5);
        user("9000000011", "Asha");
        user("9000000012", "Ravi");
        // The owner is changed after user() has already added the row object to the table; the
        // test relies on this edit reaching the stored row, which leaves the screen two rows owned
        // by the signed-in mobile.
        JsonObject other = user("9000000013", "Not mine");
        other.addProperty("user_mobile", "9000000099");
    }

    /**
     * Every seeded row belongs to the signed-in mobile; the row object is returned so the caller
     * can still alter it.
     */
    private JsonObject user(String mobile, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("user_mobile", TestSupport.MOBILE);
        row.addProperty("mobile", mobile);
        row.addProperty("username", name);
        row.addProperty("show_mobile", "YES");
        row.addProperty("image", "");
        backend.tables.table("chat_users").add(row);
        return row;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(ChatUserListActivity.class).setup().get();
        list = screen.findViewById(R.id.lvchatuser);
        // Waits for two child views, one per user owned by the signed-in mobile; the third row's
        // owner is 9000000099.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
    }

    private String text(int position, int id) {
        TextView view = list.getChildAt(position).findViewById(id);
        // Returns null for a view that is not VISIBLE, so assertNull below checks that a field is
        // hidden, not merely empty.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void listsRecentChatsWithLastMessageAndUnreadCountAndOpensOneRead() throws Exception {
        // Asha's chat key is built from the signed-in mobile and her number; FirebaseChatTest
        // checks that the order of the two numbers does not change the key.
        String asha = Util.create_firebase_reference(TestSupport.MOBILE, "9000000011", 681);
        // The stored JSON's message field is what the row shows as its last chat line.
        OfflineMessages.getInstance(RuntimeEnvironment.getApplication()).add_message(1L, "{\"message\":\"See you\"}", asha, "u1", "", "", "", "", "", "0", "0");
        FirebaseChatTest.unread(asha, 2);
        // One unread row for a number with no list entry, so the global count has something left
        // after Asha's chat is read.
        FirebaseChatTest.unread(Util.create_firebase_reference(TestSupport.MOBILE, "9000000077", 681), 1);
        open();
        assertEquals("Asha", text(0, R.id.service_name));
        assertEquals("See you", text(0, R.id.lastchat));
        assertEquals("2", text(0, R.id.unreadcount));
        // Ravi has neither messages nor unread rows, so both fields of the second row stay hidden.
        assertNull(text(1, R.id.lastchat));
        assertNull(text(1, R.id.unreadcount));

        list.getChildAt(0).findViewById(R.id.rlItem).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9000000011", intent.getStringExtra("To"));
        assertEquals("Asha", intent.getStringExtra("to_username"));
        // Opening the chat marks Asha's two rows read, leaving the total at 1: the single row for
        // 9000000077.
        assertEquals(0, ChatDao.getInstance(screen).getUnReadCount(asha));
        assertEquals(1, AppGlobals.totalChatNotificationCount);
    }

    @Test
    public void callButtonPlacesOneCallPerTapThroughTheChooser() throws Exception {
        // Two dialers match the dial intent, which is what makes the screen offer a chooser.
        dialer("com.example.phone", "Phone");
        dialer("com.example.voip", "Voip");
        open();
        View call = list.getChildAt(1).findViewById(R.id.call);
        TestSupport.tap(call);
        // One tap must show exactly one chooser dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ListView apps = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(ChooserArrayAdapter.class, apps.getAdapter().getClass());
        TextView voip = (TextView) apps.getAdapter().getView(1, null, apps);
        assertEquals("Voip", voip.getText().toString());
        // The chooser row's left drawable is the blue icon set in dialer(), so the adapter draws
        // each app's icon beside its label.
        assertEquals(Color.BLUE, ((ColorDrawable) voip.getCompoundDrawables()[0]).getColor());
        // Picking Voip must start one ACTION_DIAL for Ravi's number (row 1), limited to that
        // package; the following null check proves no second intent was started.
        apps.performItemClick(voip, 1, 1);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:9000000012", intent.getDataString());
        assertEquals("com.example.voip", intent.getPackage());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Installs a package with the given label and a blue icon, plus one activity that handles
     * ACTION_DIAL with the tel scheme. CATEGORY_DEFAULT is added because implicit intents resolved
     * with MATCH_DEFAULT_ONLY only match activities that declare it.
     */
    private void dialer(String name, String label) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        packages.setApplicationIcon(name, new ColorDrawable(Color.BLUE));
        ComponentName component = new ComponentName(name, name + ".Call");
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        packages.addIntentFilterForActivity(component, filter);
    }
}
