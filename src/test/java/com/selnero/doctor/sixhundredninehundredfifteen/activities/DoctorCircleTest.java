/*
 * Robolectric tests for the DoctorCircle screen over the seeded backend that StaffManagementTest
 * builds. open() writes APP_CATEGORY and appointment_user_role into MyPrefs, builds the activity
 * and waits until its RecyclerView has two doctors. Rows are reached through
 * StaffManagementTest.row. Results are checked in the backend's circle and invites tables, in the
 * intents the activity starts and in the dialogs it shows. The preference values decide which
 * controls the rows offer: empty strings show the favourite star, while HOSPITAL with USER hides
 * it and opens a profile dialog instead of a profile screen.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorCircleTest {

    private BackendServer backend;
    private DoctorCircle screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        backend = StaffManagementTest.seeded();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void open(String category, String role) throws Exception {
        // commit writes synchronously, so the values are stored before the activity built on the
        // next line can read them.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("APP_CATEGORY", category).putString("appointment_user_role", role).commit();
        screen = Robolectric.buildActivity(DoctorCircle.class).setup().get();
        // The RecyclerView is the first child of the content view.
        list = (RecyclerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    private View view(int position, int id) {
        return StaffManagementTest.row(list, position).findViewById(id);
    }

    private int star(int position) {
        // Robolectric records the resource id a drawable was inflated from, which lets the test
        // tell the filled star from the empty one.
        return shadowOf(((ImageView) view(position, R.id.favourite)).getDrawable()).getCreatedFromResId();
    }

    private boolean inCircle(String app) {
        // True when any circle row has this doctor's id in add_with_id.
        return backend.tables.where("circle", "add_with_id", app).size() > 0;
    }

    @Test
    public void favouriteAddsAfterConfirmingAndRemovesAtOnce() throws Exception {
        open("", "");
        // In the seeded data, doctor 101 (row 0) is not in the circle and doctor 102 (row 1) is.
        assertEquals(R.drawable.un_favorite_icon, star(0));
        assertEquals(R.drawable.favourite, star(1));

        view(0, R.id.favourite).performClick();
        // Adding a favourite first shows a confirmation dialog; only its yes button writes to the
        // backend.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to show Dr Anil Sharma in your favourite doctor circle ?", ((TextView) confirm.findViewById(R.id.msg)).getText().toString());
        confirm.findViewById(R.id.yes).performClick();
        TestSupport.waitFor(() -> inCircle("101"));
        assertEquals(R.drawable.favourite, star(0));

        // Removing needs no confirmation. The icon flips at once, before the backend row
        // disappears, which is why only the table check waits.
        view(1, R.id.favourite).performClick();
        assertEquals(R.drawable.un_favorite_icon, star(1));
        TestSupport.waitFor(() -> !inCircle("102"));
        // The circle row created for 101 carries the signed-in user's name, "Dr Test".
        assertEquals("Dr Test", backend.tables.where("circle", "add_with_id", "101").get(0).get("username").getAsString());
    }

    @Test
    public void rowOpensPhotoAppLinkProfileScreenAndDialer() throws Exception {
        open("", "");
        // Row 1 hides its city view, while row 0 shows the call bar.
        assertEquals(View.GONE, view(1, R.id.city).getVisibility());
        assertEquals(View.VISIBLE, view(0, R.id.llCall).getVisibility());

        view(0, R.id.imgProfile).performClick();
        // The profile photo tap passes the doctor's image URL to the started activity as the IMAGE
        // extra.
        assertEquals("http://127.0.0.1:1/anil.png", shadowOf(screen).getNextStartedActivity().getStringExtra("IMAGE"));
        view(0, R.id.llNewsletter).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8615/apps/101", link.getDataString());
        // Row 1 has no app link, so tapping its newsletter area must start nothing.
        view(1, R.id.llNewsletter).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Tapping the row body in this build opens EditProfileActivity for doctor 101.
        view(0, R.id.llmain).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("101", profile.getStringExtra("ID"));
        view(0, R.id.llCall).performClick();
        assertEquals("tel:9000000011", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void hospitalBuildHidesTheCircleAndOpensTheProfileDialog() throws Exception {
        open("HOSPITAL", "USER");
        assertEquals(View.GONE, view(0, R.id.favourite).getVisibility());
        assertEquals(View.VISIBLE, view(0, R.id.llCall).getVisibility());
        view(1, R.id.llmain).performClick();
        // The dialog fields are filled only after a server reply, so the test waits until the name
        // field exists and holds text before reading it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edtName) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edtName)).length() > 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Chitra Iyer", ((TextView) dialog.findViewById(R.id.edtName)).getText().toString());
        assertEquals("9", ((TextView) dialog.findViewById(R.id.txtExpYear)).getText().toString());
    }

    @Test
    public void inviteOpensTheChatMarksItReadAndSendsTheLink() throws Exception {
        open("", "");
        // The key is built with the doctor's number first; since the order of the two numbers does
        // not change the key, it matches the chat the screen opens.
        String reference = Util.create_firebase_reference("9000000011", TestSupport.MOBILE, 681);
        ChatDao dao = ChatDao.getInstance(screen);
        // Seeds one notification for this chat and one under an unrelated key, so after the chat
        // is opened the global count drops to exactly 1.
        for (String ref : new String[]{reference, "other"}) {
            ChatModel chat = new ChatModel();
            chat.setModule_type("CHAT");
            chat.setChat_reference(ref);
            dao.addNotification(chat);
        }

        view(0, R.id.llChat).performClick();
        // Confirming the invite opens the chat, clears its notifications and sends an invite; only
        // the invite row arrives asynchronously.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("9000000011", chat.getStringExtra("To"));
        assertEquals(1, AppGlobals.totalChatNotificationCount);
        // The notification rows for the reference are gone from the DAO, not merely marked read.
        assertFalse(dao.is_chatref_exist(reference));
        TestSupport.waitFor(() -> backend.tables.where("invites", "to_mobile", "9000000011").size() == 1);
    }
}
