/*
 * Robolectric tests for ChatDao's counters and its read and delete updates, and for
 * OfflineMessages paging. setUp clears the DAO singletons through TestDb.reset before getInstance,
 * so each test starts on an empty database. The first test adds four notifications and follows the
 * counts through a read update, a chat read update and two deletes. The second pages three stored
 * messages.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.database;

import android.content.Context;

import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The counts and the read and delete rules that the badge and the notification lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChatDaoTest {

    private ChatDao dao;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        dao = ChatDao.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Adds one notification with only its module type, chat reference and chat notification id
     * set.
     */
    private void add(String moduleType, String chatRef, int chatNotificationId) {
        ChatModel m = new ChatModel();
        m.setModule_type(moduleType);
        m.setChat_reference(chatRef);
        m.setChat_notification_id(chatNotificationId);
        dao.addNotification(m);
    }

    @Test
    public void countsFollowReadStatusAndDeletes() {
        add("CHAT", "a", 77);
        // A second row for chat "a" with the module type in another case. The "CHAT" count below
        // includes it, so module types are matched regardless of case.
        add("Chat", "a", 77);
        add("CHAT", "b", 88);
        add("MESSAGE", null, 0);

        assertEquals(4, dao.getTotalCount());
        assertEquals(3, dao.getUnreadModuleTypeCount("CHAT"));
        assertEquals(2, dao.getUnReadCount("a"));
        assertTrue(dao.is_chatref_exist("b"));
        assertFalse(dao.is_chatref_exist("c"));
        // The id stored for chat "a"; an unknown reference gives 0.
        assertEquals(77, dao.get_chat_notification_id("a"));
        assertEquals(0, dao.get_chat_notification_id("c"));

        List<ChatModel> all = dao.getNotificationList(null);
        // The list is newest first: the MESSAGE row was added last, and it starts unread.
        assertEquals("MESSAGE", all.get(0).getModule_type());
        assertEquals("0", all.get(0).getIs_read());
        // Marking that row read drops getTotalCount from 4 to 3, so the total counts only unread
        // rows.
        dao.updateReadStatus(1, all.get(0).getNotification_id(), 0);
        assertEquals(3, dao.getTotalCount());
        assertEquals("1", dao.getNotificationList("MESSAGE").get(0).getIs_read());

        // Marks both rows of chat "a" read, so only chat "b" stays unread among the chat rows,
        // whatever the case of the query.
        dao.updateChatReadStatus(1, "a");
        assertEquals(0, dao.getUnReadCount("a"));
        assertEquals(1, dao.getUnreadModuleTypeCount("chat"));

        // deleteChat removes both rows of "a", leaving the MESSAGE row and "b". deleteOther then
        // removes the MESSAGE row by its id.
        dao.deleteChat("a");
        assertEquals(2, dao.getNotificationList(null).size());
        dao.deleteOther(all.get(0).getNotification_id());
        assertEquals(1, dao.getNotificationList(null).size());
        assertEquals("b", dao.getNotificationList("CHAT").get(0).getChat_reference());
    }

    @Test
    public void offlineMessagesPageNewestFirstPerVisit() {
        Context context = RuntimeEnvironment.getApplication();
        OfflineMessages offline = OfflineMessages.getInstance(context);
        // Three messages for chat "a" at times 1000, 3000 and 2000, whose last two arguments are
        // null/null, "0"/"0" and "4"/"9".
        offline.add_message(1000, "{\"message\":\"first\"}", "a", "u1", "TRUE", "YES", "SERVER", "k1", null, null, null);
        offline.add_message(3000, "{\"message\":\"third\"}", "a", "u3", "TRUE", "YES", "SERVER", "k3", null, "0", "0");
        offline.add_message(2000, "{\"message\":\"visit\"}", "a", "u2", "TRUE", "YES", "SERVER", "k2", null, "4", "9");

        // Rows come newest first, so 3000 leads. With "0","0" the query returns the 3000 and 1000
        // rows, so the null row counts as "0","0" and offset 1 lands on 1000.
        assertEquals("{\"message\":\"third\"}", offline.get_row_with_limit("a", 0, 1, "0", "0").get(0).getMessage_string());
        assertEquals("{\"message\":\"first\"}", offline.get_row_with_limit("a", 1, 5, "0", "0").get(0).getMessage_string());
        // Only the "4","9" row matches those values.
        assertEquals(1, offline.get_row_with_limit("a", 0, 5, "4", "9").size());
        assertEquals(0, offline.get_row_with_limit("none", 0, 5, "0", "0").size());
    }
}
