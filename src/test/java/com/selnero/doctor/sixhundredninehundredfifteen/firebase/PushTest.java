/*
 * Robolectric tests that hand data pushes straight to MyFirebaseMessagingService.onMessageReceived
 * and judge each push by its effects. Those effects are MyPrefs values, local broadcasts, rows in
 * ChatDao, NotificationDao and OfflineMessages, posted notifications, started activities and
 * Firebase values. setUp signs in, clears AppGlobals.chat_ref and registers a receiver that logs
 * five local broadcast actions into local. push merges the given pairs over a base payload for app
 * 681 and idles the main looper, so work the service posted runs before the assertions.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.firebase;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.messaging.RemoteMessage;
import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.OpenCustomMessageDialog;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.ReminderAlarmActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.SignUpActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.database.NotificationDao;
import com.selnero.doctor.sixhundredninehundredfifteen.database.OfflineMessages;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatModel;
import com.selnero.doctor.sixhundredninehundredfifteen.videocall.activity.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes handed to the push service as the messaging library does, told apart by what they leave. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private MyFirebaseMessagingService service;
    /**
     * Each received action, with ":" and the int token extra appended when the intent has one.
     */
    private final List<String> local = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(5);
        // Empty, so no conversation counts as open; one test sets it to hold back a chat push.
        AppGlobals.chat_ref = "";
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent.getAction() + (intent.hasExtra("token") ? ":" + intent.getIntExtra("token", 0) : ""));
            }
        };
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"refresh_dashboard", "newsletter", "chat_dashboard", "lab_refresh", "appointment_tracker_refresh"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    /**
     * Later pairs replace base ones with the same key, so thinapp_id "700" overrides 681.
     */
    private void push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        String[] base = {"thinapp_id", "681", "module_type_id", "12", "channel_id", "7", "message", "Title text",
                "title", "Dr Who", "description", "Details", "notification_date", "2024-05-01", "APP_CATEGORY", "HOSPITAL"};
        for (int i = 0; i < base.length; i += 2) {
            data.put(base[i], base[i + 1]);
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(data));
        // Runs what the service posted to the main thread, such as broadcasts, before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Drains the started-activity queue, so each call lists only the activities started since the
     * previous call, each as its short class name and MESSAGE extra.
     */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getShortClassName() + ":" + i.getStringExtra("MESSAGE"));
        }
        return names;
    }

    @Test
    public void newPostIsStoredNotifiedAndCountedOnTheBadge() {
        push("flag", "NEWPOST", "module_type", "MESSAGE");

        // The push's APP_CATEGORY is kept both in MyPrefs and in AppGlobals.
        assertEquals("HOSPITAL", app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("APP_CATEGORY", null));
        assertEquals("HOSPITAL", AppGlobals.App_category);
        // A NEWPOST sends refresh_dashboard, then newsletter.
        assertEquals("[refresh_dashboard, newsletter]", local.toString());
        List<ChatModel> rows = ChatDao.getInstance(app).getNotificationList(null);
        assertEquals(1, rows.size());
        // The stored row takes its title from the push's "message" field, while the posted
        // notification's title comes from "title".
        assertEquals("Title text", rows.get(0).getModule_title());
        assertEquals(7, rows.get(0).getChannel_id());
        assertEquals(1, NotificationDao.getInstance(app).getTotalCount());
        assertEquals(1, posted().size());
        assertEquals("Dr Who", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
        // The last broadcast sent through the application carries the badge count: 1 for the one
        // stored notification.
        Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(1, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void otherAppsOpenChatsAndSilentPushesPostNothing() {
        // A push for another app id stores nothing.
        push("flag", "NEWPOST", "module_type", "MESSAGE", "thinapp_id", "700");
        assertEquals(0, ChatDao.getInstance(app).getTotalCount());
        // The chat is marked open, so the FCHAT push for that same reference is not stored.
        AppGlobals.chat_ref = "111_9000000001_681";
        push("flag", "FCHAT", "module_type", "CHAT", "firebase_reference", "111_9000000001_681");
        push("flag", "SELNERO_CHANNEL", "module_type", "MESSAGE", "silent", "YES");
        push("flag", "APPOINTMENT_TRACKER", "module_type", "APPOINTMENT");

        // Of the four pushes only the silent channel push and the tracker push are stored, and
        // none of the four posts a notification. The silent one is stored with its flag as its
        // module type.
        List<ChatModel> rows = ChatDao.getInstance(app).getNotificationList(null);
        assertEquals(2, rows.size());
        assertEquals("APPOINTMENT", rows.get(0).getModule_type());
        assertEquals("SELNERO_CHANNEL", rows.get(1).getModule_type());
        assertEquals(0, posted().size());
        assertTrue(local.contains("appointment_tracker_refresh"));
    }

    @Test
    public void remindersOpenTheirScreensOnce() {
        // Each reminder or wish push starts one screen that carries the push's description as
        // MESSAGE.
        push("flag", "MEDICINE_REMINDER", "module_type", "REMINDER", "description", "Take 2 pills");
        assertEquals("[.activities.ReminderAlarmActivity:Take 2 pills]", started().toString());
        push("flag", "BIRTHDAY_WISH", "module_type", "WISH", "description", "Happy birthday");
        assertEquals("[.activities.SignUpActivity:Happy birthday]", started().toString());
        // TOKEN_UPDATE broadcasts refresh_dashboard with module_type_id 42 as the token extra.
        push("flag", "TOKEN_UPDATE", "module_type", "TOKEN", "module_type_id", "42");
        assertTrue(local.contains("refresh_dashboard:42"));
        // A second reminder starts the screen again; started drained the first one, so the list
        // holds only this one.
        push("flag", "MEDICINE_REMINDER", "module_type", "REMINDER", "description", "Again");
        assertEquals("[.activities.ReminderAlarmActivity:Again]", started().toString());
        push("flag", "LAB_REFRESH", "module_type", "LAB");
        assertTrue(local.contains("lab_refresh"));
    }

    @Test
    public void customMessageIsStoredForItsRoleAndShown() {
        // A message for ALL opens OpenCustomMessageDialog at once.
        push("flag", "CUSTOM_MESSAGE", "module_type", "ADMIN", "show_message_to", "ALL", "message", "Clinic closed");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenCustomMessageDialog.class.getName(), opened.getComponent().getClassName());
        push("flag", "CUSTOM_MESSAGE", "module_type", "ADMIN", "show_message_to", "USER", "message", "Users only");
        // Built after the USER-only push, the dialog still shows the first message.
        OpenCustomMessageDialog dialog = Robolectric.buildActivity(OpenCustomMessageDialog.class, opened).setup().get();
        assertEquals("Clinic closed", ((TextView) dialog.findViewById(R.id.custom_message)).getText().toString());
        push("flag", "CUSTOM_MESSAGE", "module_type", "ADMIN", "show_message_to", "ADMIN", "message", "Admins only");
        // An ADMIN-only message is kept in MyPrefs under CUSTOM_MESSAGE.
        assertEquals("Admins only", app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("CUSTOM_MESSAGE", null));
    }

    @Test
    public void videoCallOpensOnlyWithinItsWindow() {
        // The time field uses this pattern. A call time 40 minutes ago starts nothing, while one
        // 10 minutes ago opens the call.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        push("flag", "VIDEO_CALL", "module_type", "VIDEO_CALL", "module_type_id", "33", "room", "room1", "token", "tw",
                "time", format.format(new Date(System.currentTimeMillis() - 40 * 60000L)), "to_number", "222");
        assertNull(shadowOf(app).getNextStartedActivity());
        String time = format.format(new Date(System.currentTimeMillis() - 10 * 60000L));
        push("flag", "VIDEO_CALL", "module_type", "VIDEO_CALL", "module_type_id", "33", "room", "room1", "token", "tw",
                "time", time, "to_number", "222");
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("room1", video.getStringExtra("room"));
        assertEquals("tw", video.getStringExtra("token"));
        assertEquals(time, video.getStringExtra("time"));
        assertEquals("222", video.getStringExtra("to_mobile"));
        // The lead id comes from module_type_id, and the ACTION extra marks the call as opened
        // from a notification.
        assertEquals(33, video.getIntExtra("telemedicine_lead_id", 0));
        assertEquals("NOTIFICATION", video.getStringExtra("ACTION"));
        assertTrue(AppGlobals.from_notify_telemedicine);
    }

    /**
     * A Firebase chat message as a map: its text, the delivery flag msgToStatus, a unique id made
     * from the text, and a nested userModel holding the receiver's mobile.
     */
    private static Map<String, Object> chat(String text, String status, String to) {
        Map<String, Object> user = new HashMap<>();
        user.put("mobile_to", to);
        Map<String, Object> message = new HashMap<>();
        message.put("message", text);
        message.put("msgToStatus", status);
        message.put("unique_msg_id", "u-" + text);
        message.put("userModel", user);
        return message;
    }

    @Test
    public void chatPushMarksMyMessagesDeliveredAndCopiesThemOnce() {
        String ref = "111_9000000001_681";
        DatabaseReference conversation = AppGlobals.mFirebaseDatabaseReference.child(ref);
        // m1, m5 and m6 are undelivered messages to the signed-in mobile; m2 is to someone else,
        // and m3 is already delivered.
        conversation.child("m1").setValue(chat("hello", "NO", TestSupport.MOBILE));
        conversation.child("m2").setValue(chat("theirs", "NO", "111"));
        conversation.child("m3").setValue(chat("old", "YES", TestSupport.MOBILE));
        conversation.child("m5").setValue(chat("are you there", "NO", TestSupport.MOBILE));
        conversation.child("m6").setValue(chat("bye", "NO", TestSupport.MOBILE));
        String[] fchat = {"flag", "FCHAT", "module_type", "CHAT", "firebase_reference", ref, "from_number", "111",
                "to_number", TestSupport.MOBILE, "message", "Asha-hello"};
        // The same push arrives twice, and the copies into OfflineMessages must not double.
        push(fchat);
        push(fchat);

        // Only messages to this user are marked delivered; m2 stays NO.
        assertEquals("YES", read(ref + "/m1/msgToStatus"));
        assertEquals("NO", read(ref + "/m2/msgToStatus"));
        OfflineMessages offline = OfflineMessages.getInstance(app);
        // The three undelivered messages to this user are copied once each, giving 3 rows after
        // two pushes.
        assertEquals(3, offline.get_row_with_limit(ref, 0, 10, "0", "0").size());
        assertTrue(offline.get_row_with_limit(ref, 0, 10, "0", "0").get(2).getMessage_string().contains("\"hello\""));
        // A message added after the pushes is still copied, so the copying goes on after the
        // pushes themselves.
        conversation.child("m4").setValue(chat("later", "NO", TestSupport.MOBILE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, offline.get_row_with_limit(ref, 0, 10, "0", "0").size());

        // Each push adds one unread row for the chat, yet only one notification is left posted.
        assertEquals(2, ChatDao.getInstance(app).getUnReadCount(ref));
        assertEquals(1, posted().size());
        assertTrue(local.contains("chat_dashboard"));
    }

    /**
     * Reads a Firebase value by attaching a listener and idling the main looper to deliver it. It
     * returns null if no value arrived.
     */
    private String read(String path) {
        final Object[] value = new Object[1];
        AppGlobals.mFirebaseDatabaseReference.child(path).addValueEventListener(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return (String) value[0];
    }
}
