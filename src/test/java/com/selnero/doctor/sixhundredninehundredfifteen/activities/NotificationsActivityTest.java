/*
 * Seeds four notifications straight into ChatDao for a signed-in user, builds
 * NotificationsActivity, and drives its two lists: the RecyclerView of all notifications and the
 * ListView of chat notifications. Row views come from a forced measure and layout pass. Clicks go
 * to row controls, and each started Intent is taken from the application's shadow and checked for
 * its target class and extras. Reads of ChatDao afterwards pin down what the screen deletes from
 * the store as well as what it shows.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatModel;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The notifications screen: the full list (remove, open) and a list of one kind. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    /**
     * The application whose shadow records started activities; set in setUp and read by opened()
     * and both tests.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the four rows are added, so the count of 4 the tests expect is
        // the whole starting state.
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(5);
        // The rows go in channel, vaccination, chat, message; the list test finds them in reverse,
        // with the MESSAGE row at position 0 and the channel row last.
        add("SELNERO_CHANNEL", "SELNERO_CHANNEL", "Channel post", 0);
        add("VACCINATION", "VACCINATION", "Polio", 5);
        // The chat title joins a name and a message with a hyphen; the list shows "Asha" and
        // "hello" in separate fields.
        add("CHAT", "FCHAT", "Asha-hello", 0);
        add("MESSAGE", "NEWPOST", "Weekly", 3);
    }

    /**
     * Stores one notification with the given type, flag, title and type id, plus fixed values the
     * tests check later in Intent extras: child id 9, sender "111", the signed-in mobile as
     * recipient and token "tok".
     */
    private void add(String moduleType, String flag, String title, int id) {
        ChatModel m = new ChatModel();
        m.setModule_type(moduleType);
        m.setFlag(flag);
        m.setModule_title(title);
        m.setModule_description("Details");
        m.setModule_type_id(id);
        m.setChild_id(9);
        m.setFrom_number("111");
        m.setTo_number(TestSupport.MOBILE);
        m.setFirebase_token("tok");
        m.setNotification_date("2024-05-01");
        ChatDao.getInstance(RuntimeEnvironment.getApplication()).addNotification(m);
    }

    /**
     * RecyclerView binds no holders until it is measured and laid out, so an exact 1000x4000 pass
     * is forced first; the tall height lets all four rows get holders, where a short one could
     * leave findViewHolderForAdapterPosition returning null.
     */
    private View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started activity and returns its short class name, or null once nothing more
     * was started; a null after a tap proves that tap started exactly one screen.
     */
    private String opened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void listShowsRemovesAndOpensNotifications() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.notify_list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Newsletter", text(row(list, 0), R.id.type));
        assertEquals("Asha", text(row(list, 1), R.id.message));
        assertEquals("hello", text(row(list, 1), R.id.description));
        assertEquals("VACCINATION", text(row(list, 2), R.id.type));
        assertEquals("Notification", text(row(list, 2), R.id.description));
        assertEquals("2024-05-01", text(row(list, 2), R.id.date));

        // The cross on row 0 removes the MESSAGE notification from the store too, not only from
        // the list.
        row(list, 0).findViewById(R.id.cross).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(0, ChatDao.getInstance(app).getNotificationList("MESSAGE").size());

        // After the removal the chat row has moved up to position 0; it opens the chat with the
        // sender as To, the user as From and type "Other".
        row(list, 0).findViewById(R.id.rlMain).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("111", chat.getStringExtra("To"));
        assertEquals(TestSupport.MOBILE, chat.getStringExtra("From"));
        assertEquals("Other", chat.getStringExtra("Type"));

        // The vaccination row, now at position 1, passes its type id 5, child id 9 and title
        // "Polio" as extras.
        row(list, 1).findViewById(R.id.rlMain).performClick();
        Intent vaccination = shadowOf(app).getNextStartedActivity();
        assertEquals(".activities.VaccinationDetail", vaccination.getComponent().getShortClassName());
        assertEquals(5, vaccination.getIntExtra("ID", 0));
        assertEquals(9, vaccination.getIntExtra("CHILD_ID", 0));
        assertEquals("Polio", vaccination.getStringExtra("NAME"));
        assertNull(opened());

        row(list, 2).findViewById(R.id.rlMain).performClick();
        assertEquals(".activities.SelneroChannelActivity", opened());
        assertNull(opened());
        // Four rows were added, one was removed by the cross and three were opened, so a count of
        // 0 shows that opening a notification also deletes it.
        assertEquals(0, ChatDao.getInstance(app).getTotalCount());
    }

    /**
     * The chat list holds only the CHAT notification, and its row comes from calling getView
     * directly, with no layout pass.
     */
    @Test
    public void chatListOpensTheChatAndDeletesTheRow() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        ListView chats = (ListView) screen.findViewById(R.id.chat_list);
        assertEquals(1, chats.getAdapter().getCount());
        View row = chats.getAdapter().getView(0, null, chats);
        assertEquals("CHAT", text(row, R.id.type));
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat).getVisibility());

        row.findViewById(R.id.chat).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("111", chat.getStringExtra("To"));
        assertEquals(TestSupport.MOBILE, chat.getStringExtra("From"));
        assertEquals("tok", chat.getStringExtra("Token"));
        // Opening the chat deletes that one CHAT row and keeps the rest: 4 - 1 = 3.
        assertEquals(0, ChatDao.getInstance(app).getNotificationList("CHAT").size());
        assertEquals(3, ChatDao.getInstance(app).getTotalCount());
    }
}
