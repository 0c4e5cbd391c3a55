/*
 * Receives each Firebase Cloud Messaging push, copies its data map into a ChatModel and a Message,
 * writes some values to the "MyPrefs" shared preferences and to AppGlobals, and then branches on
 * the payload's "flag". Flags outside a fixed set of six are handled only when thinapp_id is 681:
 * per-flag fields are copied, local broadcasts tell open screens to refresh, the model is stored
 * through ChatDao or NotificationDao, a notification is raised through Util and the badge is
 * updated. The six special flags instead start ReminderAlarmActivity, SignUpActivity,
 * VideoActivity or a custom message dialog, or send a token or lab refresh broadcast. Several
 * routes register a receiver and then broadcast to it, and the receiver unregisters itself after
 * firing, with the model field carrying the payload across. FCHAT payloads also attach a Realtime
 * Database listener that marks unread messages for this device as read and copies them into the
 * local database.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.OpenCustomMessageDialog;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.ReminderAlarmActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.SignUpActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.database.NotificationDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatModel;
import com.selnero.doctor.sixhundredninehundredfifteen.services.ChannelService;
import com.selnero.doctor.sixhundredninehundredfifteen.services.NotificationIntentService;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;
import com.selnero.doctor.sixhundredninehundredfifteen.videocall.activity.VideoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Runs as the app's messaging service; the fields below are shared between onMessageReceived, the
 * private receivers and the database listener, and keep their values between messages for as long
 * as this service instance lives.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Action of the reminder broadcast; reminderReceiver is registered with it just before
     * sendNotification broadcasts it.
     */
    public static final String INTENT_FILTER = "INTENT_FILTER";
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Fetched again at the start of every message, so each handler step writes through the same
     * "MyPrefs" file.
     */
    SharedPreferences sharedpreferences;
    /**
     * Set by sendNotification and sendBithdayNotification right before they broadcast, and read by
     * reminderReceiver and birthdayReceiver when they fire, so it holds whichever payload was
     * handed over last.
     */
    ChatModel model;
    String onlineStatus, toonlineStatus;
    /**
     * Holds the same action string as INTENT_FILTER; sendBithdayNotification broadcasts it while
     * birthdayReceiver is registered with INTENT_FILTER.
     */
    public static final String INTENT_FILTER_BIRTHDAY = "INTENT_FILTER";
    JsonObject jsonobject;
    /**
     * Gains one entry for each handled thinapp 681 payload and is never cleared here, so every
     * call to Util.generateNotification receives all messages seen by this service instance so
     * far.
     */
    ArrayList<Message> receivedMessages = new ArrayList<Message>();
    /**
     * The single live Realtime Database listener from make_Firebase_ref; kept with listenerQuery
     * so the next FCHAT payload can detach it from the query it was added to.
     */
    ValueEventListener listener;
    Query listenerQuery;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d(TAG, "From: TESTERhddjdaf");
            // Only the key names are logged, not their values.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload keys: " + remoteMessage.getData().keySet());
            }
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
            sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Two parallel objects are filled: m is what ChatDao stores and the receivers read,
            // while message is what Util.generateNotification and NotificationDao receive.
            Message message = new Message();
            ChatModel m = new ChatModel();
            m.setModule_description(remoteMessage.getData().get("description"));
            m.setModule_title(remoteMessage.getData().get("message"));
            m.setModule_type(remoteMessage.getData().get("module_type"));
            // A missing or non-numeric thinapp_id fails here, before anything is written to
            // preferences.
            m.setApp_id(Integer.parseInt(remoteMessage.getData().get("thinapp_id")));

            SharedPreferences.Editor editor = sharedpreferences.edit();
            // Written on every message; when the payload has no APP_CATEGORY the value put is
            // null, which SharedPreferences treats as removing the key, so AppGlobals.App_category
            // then reads back null.
            editor.putString("APP_CATEGORY", remoteMessage.getData().get("APP_CATEGORY"));
            // commit writes synchronously, so the getString calls that follow see the new values.
            editor.commit();
            // For LAB_PHARMACY payloads the lab role and user id are persisted first and then
            // mirrored from preferences into AppGlobals, so both stores agree.
            if (m.getModule_type().equalsIgnoreCase("LAB_PHARMACY")) {
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString("lab_user_role", remoteMessage.getData().get("lab_user_role"));
                editor1.putString("lab_user_id", remoteMessage.getData().get("lab_user_id"));
                editor1.commit();
                AppGlobals.lab_role = sharedpreferences.getString("lab_user_role", null);
                AppGlobals.lab_user_id = sharedpreferences.getString("lab_user_id", null);
            }
            AppGlobals.App_category = sharedpreferences.getString("APP_CATEGORY", null);
            // This key is not taken from the payload; the global is only refreshed from whatever
            // value was saved earlier.
            AppGlobals.appointment_user_role = sharedpreferences.getString("appointment_user_role", null);
            m.setModule_type_id(Integer.parseInt(remoteMessage.getData().get("module_type_id")));
            m.setFlag(remoteMessage.getData().get("flag"));
            m.setNotification_date(remoteMessage.getData().get("notification_date"));


            // The same module_type_id is parsed a second time for message, so both objects carry
            // an int copy.
            message.setModule_type_id(Integer.parseInt(remoteMessage.getData().get("module_type_id")));
            // The notification title comes from the "title" key, whereas m's module title at the
            // top was taken from the "message" key.
            message.setTitle(remoteMessage.getData().get("title"));
            message.setMessage(remoteMessage.getData().get("message"));
            message.setModule_type(remoteMessage.getData().get("module_type"));
            message.setFlag(remoteMessage.getData().get("flag"));
            message.setThinapp_id(Integer.parseInt(remoteMessage.getData().get("thinapp_id")));
            message.setNotification_date(remoteMessage.getData().get("notification_date"));


            // Drives all branching below; a payload without "flag" makes flag null, and the first
            // equalsIgnoreCase call on it throws and ends handling in the catch.
            String flag = remoteMessage.getData().get("flag");
            // These call fields are copied whenever the module type is VIDEO_CALL so that the
            // VIDEO_CALL flag branch further down can read room, token, time and numbers from m.
            if (m.getModule_type().equalsIgnoreCase("VIDEO_CALL")) {
                m.setRoom_name(remoteMessage.getData().get("room"));
                m.setTwilio_token(remoteMessage.getData().get("token"));
                m.setTime(remoteMessage.getData().get("time"));
                m.setFrom_mobile(remoteMessage.getData().get("from_mobile"));
                m.setTo_number(remoteMessage.getData().get("to_number"));
            }

            // module_type_id doubles as the telemedicine doctor id: it is stored as a string in
            // preferences and as a parsed int in AppGlobals; because commit comes after the parse,
            // a non-numeric id leaves preferences unchanged.
            if (m.getModule_type().equalsIgnoreCase("TELEMEDICINE")) {
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString("tele_doctor_id", remoteMessage.getData().get("module_type_id"));
                editor1.putString("is_doctor", remoteMessage.getData().get("is_doctor"));
                AppGlobals.telemedicine_doctor_id = Integer.parseInt(remoteMessage.getData().get("module_type_id"));
                AppGlobals.is_doctor = remoteMessage.getData().get("is_doctor");
                editor1.commit();
            }
            // The six listed flags, compared ignoring case, go to the else branch; every other
            // flag, including unknown ones, takes this path.
            if (!flag.equalsIgnoreCase("MEDICINE_REMINDER") && !flag
                    .equalsIgnoreCase("BIRTHDAY_WISH") && !flag
                    .equalsIgnoreCase("CUSTOM_MESSAGE") && !flag
                    .equalsIgnoreCase("TOKEN_UPDATE") && !flag
                    .equalsIgnoreCase("LAB_REFRESH") && !flag
                    .equalsIgnoreCase("VIDEO_CALL")) {
                // Payloads for any other thinapp_id are dropped here without broadcast, storage or
                // notification.
                if (message.getThinapp_id() == 681) {

                    // Sent for every thinapp 681 payload before any per-flag handling; the
                    // "message" extra is the same fixed text on every such broadcast.
                    Intent intent = new Intent("refresh_dashboard");
                    //put whatever data you want to send, if any
                    intent.putExtra("message", "This is my message!");
                    //send broadcast
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                    // channel_id is required for every flag except FCHAT; if it is missing the
                    // parse throws and nothing after it runs for this message.
                    if (!message.getFlag().equalsIgnoreCase("FCHAT")) {
                        message.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                    }


                    // Each block below is a separate if on the same flag and the flag strings
                    // differ even ignoring case, so at most one block copies its extra fields.
                    if (message.getFlag().equalsIgnoreCase("Poll")) {
                        message.setQuestion_id(Integer.parseInt(remoteMessage.getData().get("question_id")));
                    }
                    if (message.getFlag().equalsIgnoreCase("PAYMENT_ITEM")) {
                        message.setPayment_id(Integer.parseInt(remoteMessage.getData().get("payment_id")));
                        message.setTransaction_id(remoteMessage.getData().get("transaction_id"));
                        m.setTransaction_id(remoteMessage.getData().get("transaction_id"));
                    }
                    // APPOINTMENT needs numeric staff, service and customer ids, while doctor_id
                    // and role stay strings; the service id and role are also copied into m for
                    // storage.
                    if (message.getFlag().equalsIgnoreCase("APPOINTMENT")) {
                        message.setStaff_id(Integer.parseInt(remoteMessage.getData().get("staff_id")));
                        message.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                        m.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                        message.setCustomer_id(Integer.parseInt(remoteMessage.getData().get("customer_id")));
                        message.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                        message.setRole(remoteMessage.getData().get("role"));
                        m.setRole(remoteMessage.getData().get("role"));

                    }
                    // Same as APPOINTMENT but without staff_id.
                    if (message.getFlag().equalsIgnoreCase("APPOINTMENT_RESCHEDULE")) {
                        message.setCustomer_id(Integer.parseInt(remoteMessage.getData().get("customer_id")));
                        message.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                        m.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                        message.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                        message.setRole(remoteMessage.getData().get("role"));
                        m.setRole(remoteMessage.getData().get("role"));

                    }
                    if (message.getFlag().equalsIgnoreCase("TIMELINE")) {
                        message.setTimeline_child_id(remoteMessage.getData().get("child_id"));

                    }
                    // The receiver is registered before the broadcast is sent so it is listening
                    // when the broadcast arrives; it then calls ChannelService.appointment_tracker
                    // and unregisters itself, and this flag raises no notification further down.
                    if (message.getFlag().equalsIgnoreCase("APPOINTMENT_TRACKER")) {
                        registerReceiver(appointment_tracker, new IntentFilter("appointment_tracker"));
                        sendAppointmentTracker();

                    }

                    // FCHAT copies the chat reference, token, both numbers, file url, doctor and
                    // patient ids, target and visit id into both objects, since m is stored and
                    // message feeds the notification.
                    if (message.getFlag().equalsIgnoreCase("FCHAT")) {
                        m.setFirebase_token(remoteMessage.getData().get("firebase_token"));
                        m.setChat_reference(remoteMessage.getData().get("firebase_reference"));

                        message.setFirebase_reference(remoteMessage.getData().get("firebase_reference"));
                        message.setFirebase_token(remoteMessage.getData().get("firebase_token"));
                        message.setFrom(remoteMessage.getData().get("from_number"));
                        message.setTo(remoteMessage.getData().get("to_number"));
                        m.setFrom_number(remoteMessage.getData().get("from_number"));
                        message.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        m.setTo_number(remoteMessage.getData().get("to_number"));
                        message.setTo_username(remoteMessage.getData().get("to_username"));
                        m.setTo_username(remoteMessage.getData().get("to_username"));
                        m.setChat_image(remoteMessage.getData().get("file_path_url"));
                        m.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                        message.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                        m.setPatient_id(remoteMessage.getData().get("patient_id"));

                        message.setPatient_id(remoteMessage.getData().get("patient_id"));
                        m.setNotification_for(remoteMessage.getData().get("notification_for"));

                        message.setNotification_for(remoteMessage.getData().get("notification_for"));
                        m.setPost_visit_id(remoteMessage.getData().get("chat_visit_id"));
                        message.setPost_visit_id(remoteMessage.getData().get("chat_visit_id"));


                        // A chat reference not yet in ChatDao gets a new id from the current time
                        // in seconds modulo Integer.MAX_VALUE; for example 1,000,000,000,000 ms
                        // gives 1,000,000,000 s, which is below 2,147,483,647 and so fits an int
                        // unchanged.
                        if (!ChatDao.getInstance(getApplicationContext()).is_chatref_exist(m.getChat_reference())) {
                            m.setChat_notification_id((int) (new Date().getTime() / 1000 % Integer.MAX_VALUE));
                        } else {
                            int notification_id = ChatDao.getInstance(getApplicationContext()).get_chat_notification_id(m.getChat_reference());
                            // A stored id of 0 is not copied, so m keeps whatever id the ChatModel
                            // had before.
                            if (notification_id == 0) {
                            } else {
                                m.setChat_notification_id(notification_id);
                            }
                        }
                        // Copied so message carries the same notification id as m.
                        message.setChat_notification_id(m.getChat_notification_id());
                        Intent intent1 = new Intent("chat_dashboard");
                        //put whatever data you want to send, if any
                        intent1.putExtra("message", "This is my message!");
                        //send broadcast
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                        Log.e("tag", "outside");
                        // Replaces any earlier chat listener with one for this chat reference; see
                        // make_Firebase_ref.
                        make_Firebase_ref(m.getChat_reference(), m.getFrom_number(), m.getTo_number());


                    }
                    if (message.getFlag().equalsIgnoreCase("NEW_EVENT")) {
                        message.setEvent_id(Integer.parseInt(remoteMessage.getData().get("event_id")));
                    }

                    // SUPPORT_CHAT carries its own chat_reference key, which is also put on m for
                    // the storage check and the conferenceOnline check below.
                    if (message.getFlag().equalsIgnoreCase("SUPPORT_CHAT")) {
                        message.setChat_reference(remoteMessage.getData().get("chat_reference"));
                        message.setType(remoteMessage.getData().get("type"));
                        message.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        m.setChat_reference(remoteMessage.getData().get("chat_reference"));
                    }

                    if (message.getFlag().equalsIgnoreCase("PAYMENT_VIA_FILE")) {
                        message.setPayment_id(Integer.parseInt(remoteMessage.getData().get("payment_id")));
                    }
                    // The refresh broadcast goes out before child_id is parsed, so a bad child_id
                    // still refreshes listeners but stops storage and the notification.
                    if (message.getFlag().equalsIgnoreCase("VACCINATION")) {
                        Intent intent1 = new Intent("vaccination");
                        //put whatever data you want to send, if any
                        intent1.putExtra("message", "This is my message!");
                        //send broadcast
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                        message.setChild_id(Integer.parseInt(remoteMessage.getData().get("child_id")));
                        m.setChild_id(Integer.parseInt(remoteMessage.getData().get("child_id")));
                        m.setDay_type(remoteMessage.getData().get("day_type"));
                    }
                    // thinapp_id is parsed again here; it cannot differ from the value already
                    // checked against 681.
                    if (message.getFlag().equalsIgnoreCase("NEW_CONFERENCE")) {
                        message.setThinapp_id(Integer.parseInt(remoteMessage.getData().get("thinapp_id")));
                        message.setConference_id(Integer.parseInt(remoteMessage.getData().get("conference_id")));
                        message.setStart_date(remoteMessage.getData().get("start_date"));
                        message.setEnd_date(remoteMessage.getData().get("end_date"));
                        message.setStart_time(remoteMessage.getData().get("start_time"));
                        message.setEnd_time(remoteMessage.getData().get("end_time"));
                        message.setConference_name(remoteMessage.getData().get("conference_name"));
                        message.setTotal_invitation(remoteMessage.getData().get("total_invitation"));
                        message.setStart_datetime(remoteMessage.getData().get("start_datetime"));
                        message.setStart_endtime(remoteMessage.getData().get("start_endtime"));
                        message.setDescription(remoteMessage.getData().get("description"));
                        message.setType(remoteMessage.getData().get("type"));
                    }
                    if (message.getFlag().equalsIgnoreCase("COLL")) {
                        message.setRole(remoteMessage.getData().get("role"));
                    }
                    // HEALTH_TIP sends dashboard_pages after copying the file url and type onto
                    // message.
                    if (message.getFlag().equalsIgnoreCase("HEALTH_TIP")) {
                        message.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        message.setType(remoteMessage.getData().get("type"));

                        Intent intent1 = new Intent("dashboard_pages");
                        //put whatever data you want to send, if any
                        intent1.putExtra("message", "This is my message!");
                        //send broadcast
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);

                    }

                    // Unlike the other checks this one is case-sensitive and reads m's flag; it
                    // clears from_notify_telemedicine, which the VIDEO_CALL branch sets before
                    // opening VideoActivity, and broadcasts "decline".
                    if (m.getFlag().equals("VIDEO_DECLINE")) {
                        Intent intent1 = new Intent("decline");
                        AppGlobals.from_notify_telemedicine = false;
                        //send broadcast
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                    }

                    // m's module type is forced to SELNERO_CHANNEL whatever the payload said, so
                    // it passes the storage list below; the silent value is kept for the
                    // notification check.
                    if (message.getFlag().equalsIgnoreCase("SELNERO_CHANNEL")) {
                        message.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        message.setType(remoteMessage.getData().get("type"));
                        message.setSilent(remoteMessage.getData().get("silent"));

                        m.setModule_type("SELNERO_CHANNEL");
                        m.setSilent(remoteMessage.getData().get("silent"));
                        Intent intent1 = new Intent("selnero_channel");
                        //put whatever data you want to send, if any
                        intent1.putExtra("message", "This is my message!");
                        //send broadcast
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                    }

                    // CONSENT only triggers a refresh broadcast of the same name.
                    if (message.getFlag().equalsIgnoreCase("CONSENT")) {
                        Intent intent1 = new Intent("CONSENT");
                        //put whatever data you want to send, if any
                        intent1.putExtra("message", "This is my message!");
                        //send broadcast
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                    }

                    // ADD_CHILD copies day_type onto m before sending the addchild refresh.
                    if (message.getFlag().equalsIgnoreCase("ADD_CHILD")) {
                        m.setDay_type(remoteMessage.getData().get("day_type"));
                        Intent intent1 = new Intent("addchild");
                        //put whatever data you want to send, if any
                        intent1.putExtra("message", "This is my message!");
                        //send broadcast
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                    }

                    // LAB_UPDATE_STATUS only triggers a refresh broadcast of the same name.
                    if (message.getFlag().equalsIgnoreCase("LAB_UPDATE_STATUS")) {
                        Intent intent1 = new Intent("LAB_UPDATE_STATUS");
                        //put whatever data you want to send, if any
                        intent1.putExtra("message", "This is my message!");
                        //send broadcast
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                    }
                    // NEWPOST also parses channel_id into m; message already got it earlier, and
                    // this message is later saved through NotificationDao as well.
                    if (message.getFlag().equalsIgnoreCase("NEWPOST")) {
                        Intent intent1 = new Intent("newsletter");
                        //put whatever data you want to send, if any
                        intent1.putExtra("message", "This is my message!");
                        //send broadcast
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                        message.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        message.setType(remoteMessage.getData().get("type"));
                        m.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                    }
                    // NEW_APP_LOGIN refreshes doctor_circle and copies the same file, type and
                    // channel fields as NEWPOST.
                    if (message.getFlag().equalsIgnoreCase("NEW_APP_LOGIN")) {
                        Intent intent1 = new Intent("doctor_circle");
                        //put whatever data you want to send, if any
                        intent1.putExtra("message", "This is my message!");
                        //send broadcast
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                        message.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        message.setType(remoteMessage.getData().get("type"));
                        m.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                    }

                    // NEW_USER_LOGIN refreshes subscriber_list with the same field copying.
                    if (message.getFlag().equalsIgnoreCase("NEW_USER_LOGIN")) {
                        Intent intent1 = new Intent("subscriber_list");
                        //put whatever data you want to send, if any
                        intent1.putExtra("message", "This is my message!");
                        //send broadcast
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                        message.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                        message.setType(remoteMessage.getData().get("type"));
                        m.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                    }
                    // Added only after all per-flag fields are set, so the list holds the finished
                    // object.
                    receivedMessages.add(message);


                    // Only these module types are stored through ChatDao; any other module type
                    // skips storage but still reaches the notification step below.
                    if (m.getModule_type().equalsIgnoreCase("EVENT") || m.getModule_type().equalsIgnoreCase("SELL") || m.getModule_type().equalsIgnoreCase("RENT") || m.getModule_type().equalsIgnoreCase("BORROW") || m.getModule_type().equalsIgnoreCase("BUY") || m.getModule_type().equalsIgnoreCase("LOSS_FOUND") || m.getModule_type().equalsIgnoreCase("TEXT_CONFERENCE") || m.getModule_type().equalsIgnoreCase("QUEST") || m.getModule_type().equalsIgnoreCase("CHAT") || m
                            .getModule_type().equalsIgnoreCase("MESSAGE") || m
                            .getModule_type().equalsIgnoreCase("PAYMENT") || m
                            .getModule_type().equalsIgnoreCase("APPOINTMENT") || m
                            .getModule_type().equalsIgnoreCase("TIMELINE") || m
                            .getModule_type().equalsIgnoreCase("DOCUMENT") || m
                            .getModule_type().equalsIgnoreCase("HEALTH_TIP") || m
                            .getModule_type().equalsIgnoreCase("VACCINATION") || m
                            .getModule_type().equalsIgnoreCase("SHARE_DRIVE") || m
                            .getModule_type().equalsIgnoreCase("SELNERO_CHANNEL") || m
                            .getModule_type().equalsIgnoreCase("EMERGENCY") || m
                            .getModule_type().equalsIgnoreCase("ADD_CHILD") || m
                            .getModule_type().equalsIgnoreCase("SMS") || m
                            .getModule_type().equalsIgnoreCase("CLOUD") || m
                            .getModule_type().equalsIgnoreCase("SUPPORT_CHAT") || m
                            .getModule_type().equalsIgnoreCase("ANNUAL_RECHARGE") || m
                            .getModule_type().equalsIgnoreCase("USER_PAYMENT") || m
                            .getModule_type().equalsIgnoreCase("USER_REFERRAL") || m
                            .getModule_type().equalsIgnoreCase("DOCTOR_CIRCLE") || m
                            .getModule_type().equalsIgnoreCase("SUBSCRIBER_LIST") || m
                            .getModule_type().equalsIgnoreCase("POST_VISIT") || m
                            .getModule_type().equalsIgnoreCase("CONSENT") || m
                            .getModule_type().equalsIgnoreCase("TELEMEDICINE") || m
                            .getModule_type().equalsIgnoreCase("CONTEST") || m
                            .getModule_type().equalsIgnoreCase("LAB_PHARMACY")) {

                        // Because && binds tighter than ||, this reads as DOCUMENT, or SHARE_DRIVE
                        // with module_type_id of at least 1; a SHARE_DRIVE payload with id 0
                        // therefore takes the else branch.
                        if (m.getModule_type().equalsIgnoreCase("DOCUMENT") || m.getModule_type().equalsIgnoreCase("SHARE_DRIVE") && m.getModule_type_id() >= 1) {
                            if(m.getModule_type().equalsIgnoreCase("CHAT") || m
                                    .getModule_type().equalsIgnoreCase("POST_VISIT")){
                                if (!m.getChat_reference().equalsIgnoreCase(AppGlobals.chat_ref)) {
                                    ChatDao.getInstance(getApplicationContext()).addNotification(m);
                                }
                            }else{
                                ChatDao.getInstance(getApplicationContext()).addNotification(m);
                            }
                            // File-adding flags refresh the document detail screen; any other
                            // document flag refreshes the document dashboard instead.
                            if (m.getFlag().equalsIgnoreCase("FILE_ADD") || m.getFlag().equalsIgnoreCase("ALLOW_ADD_FILE")) {
                                Intent intent1 = new Intent("document_detail");
                                //put whatever data you want to send, if any
                                intent1.putExtra("message", "This is my message!");
                                //send broadcast
                                LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                            } else {
                                Intent intent1 = new Intent("document_dashboard");
                                //put whatever data you want to send, if any
                                intent1.putExtra("message", "This is my message!");
                                //send broadcast
                                LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                            }
                        } else {
                            // Chat and post-visit models are stored only when their chat reference
                            // differs from AppGlobals.chat_ref; all other listed types are always
                            // stored.
                            if(m.getModule_type().equalsIgnoreCase("CHAT") || m
                                    .getModule_type().equalsIgnoreCase("POST_VISIT")){
                                // The post-visit refresh is sent even when the model is not
                                // stored.
                                if(m.getModule_type().equalsIgnoreCase("POST_VISIT")){
                                    Intent intent1 = new Intent("post_visit_refresh");
                                    //put whatever data you want to send, if any
                                    intent1.putExtra("message", "This is my message!");
                                    //send broadcast
                                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                                }
                                if (!m.getChat_reference().equalsIgnoreCase(AppGlobals.chat_ref)) {
                                    ChatDao.getInstance(getApplicationContext()).addNotification(m);
                                }
                            }else{
                                ChatDao.getInstance(getApplicationContext()).addNotification(m);
                            }



                        }


                    }
                    // Notification choice: FCHAT notifies only when its chat reference differs
                    // from AppGlobals.chat_ref, and then sets isOnApp; SUPPORT_CHAT while
                    // conferenceOnline is 1, SELNERO_CHANNEL with silent YES and
                    // APPOINTMENT_TRACKER get none; everything else always notifies.
                    if (message.getFlag().equalsIgnoreCase("FCHAT")) {

                        if (!m.getChat_reference().equalsIgnoreCase(AppGlobals.chat_ref)) {
                            Util.generateNotification(getApplicationContext(), message, receivedMessages);
                            AppGlobals.isOnApp = true;
                        }
                    } else if ((m.getModule_type().equalsIgnoreCase("SUPPORT_CHAT") && AppGlobals.conferenceOnline == 1) || (m.getModule_type().equalsIgnoreCase("SELNERO_CHANNEL") && m.getSilent().equalsIgnoreCase("YES")) || message.getFlag().equalsIgnoreCase("APPOINTMENT_TRACKER")) {
                        // no notification shown for these
                    } else {

                        Util.generateNotification(getApplicationContext(), message, receivedMessages);
                    }

                    // NEWPOST is the only flag also kept in NotificationDao.
                    if (message.getFlag().equalsIgnoreCase("NEWPOST")) {
                        NotificationDao.getInstance(getApplicationContext()).addNotification(message);
                    }
                    // Read after storage, so the badge count includes this message whenever
                    // ChatDao stored it.
                    AppGlobals.totalNotificationCount = ChatDao.getInstance(this).getTotalCount();
                    Util.setBadge(this, AppGlobals.totalNotificationCount);
                }

            } else {
                // Special flags: none of these need thinapp_id 681 or reach ChatDao storage.
                if (flag.equalsIgnoreCase("MEDICINE_REMINDER")) {
                    // Registered just before sendNotification stores m in model and broadcasts;
                    // the receiver then opens ReminderAlarmActivity with m's description and
                    // unregisters.
                    registerReceiver(reminderReceiver, new IntentFilter(INTENT_FILTER));
                    sendNotification(m);
                } else if (flag.equalsIgnoreCase("BIRTHDAY_WISH")) {
                    registerReceiver(birthdayReceiver, new IntentFilter(INTENT_FILTER));
                    sendBithdayNotification(m);
                } else if (flag.equalsIgnoreCase("TOKEN_UPDATE")) {
                    // The "message" extra is "token" here, unlike the fixed text of other
                    // refresh_dashboard broadcasts, and module_type_id travels as the int extra
                    // "token".
                    Intent intent1 = new Intent("refresh_dashboard");
                    //put whatever data you want to send, if any
                    intent1.putExtra("message", "token");
                    intent1.putExtra("token", Integer.parseInt(remoteMessage.getData().get("module_type_id")));
                    //send broadcast
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                } else if (flag.equalsIgnoreCase("VIDEO_CALL")) {
                    // The call time is expected as MM-dd-yyyy HH:mm:ss; replacing the space with a
                    // colon gives MM-dd-yyyy:HH:mm:ss, the pattern the parser below uses.
                    String time = m.getTime().replace(" ", ":");
                    final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy:HH:mm:ss");
                    Date old_date = null;
                    try {
                        // On a ParseException the trace is printed and old_date stays null.
                        old_date = sdf.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Util.addNMinutesToTime returns the end of the call window as a string in the
                    // same pattern, which is parsed back into to_date.
                    String time_to = Util.addNMinutesToTime(Util.toCalendar(old_date), sdf);
                    Date to_date = null;
                    try {
                        to_date = sdf.parse(time_to);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Formatting the current time and parsing it back drops milliseconds, so now
                    // is compared at the same one-second precision as to_date.
                    Date currentDate = Calendar.getInstance().getTime();
                    String strCurrent = sdf.format(currentDate);
                    try {
                        currentDate = sdf.parse(strCurrent);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Only a call whose window end is still ahead opens VideoActivity; a later
                    // push does nothing.
                    if (currentDate.before(to_date)) {
                        // Set before the call screen starts; a VIDEO_DECLINE payload clears it
                        // again.
                        AppGlobals.from_notify_telemedicine = true;
                        Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
                        intent.putExtra("room", m.getRoom_name());
                        intent.putExtra("token", m.getTwilio_token());
                        intent.putExtra("time", m.getTime());
                        intent.putExtra("to_mobile", m.getTo_number());
                        intent.putExtra("telemedicine_lead_id", m.getModule_type_id());
                        intent.putExtra("ACTION", "NOTIFICATION");
                        // A service has no activity task of its own, so the new-task flag is
                        // needed to start an activity from here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(intent);
                    }
                } else if (flag.equalsIgnoreCase("LAB_REFRESH")) {
                    // LAB_REFRESH only sends the lab_refresh broadcast.
                    Intent intent1 = new Intent("lab_refresh");
                    //put whatever data you want to send, if any
                    intent1.putExtra("message", "This is my message!");
                    //send broadcast
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                } else if (flag.equalsIgnoreCase("CUSTOM_MESSAGE")) {
                    // The message is stored only for ALL, or for ADMIN when the role id is 5, or
                    // for USER when the role id is 1, and the dialog is opened only then; it
                    // shows the message stored in preferences.
                    String showto = remoteMessage.getData().get("show_message_to");
                    if (showto.equalsIgnoreCase("ALL")) {
                        SharedPreferences.Editor editor1 = sharedpreferences.edit();
                        editor1.putString("CUSTOM_MESSAGE", remoteMessage.getData().get("message"));
                        editor1.putString("SHOW_CUSTOM_MESSAGE_TO", remoteMessage.getData().get("show_message_to"));
                        editor1.commit();
                    } else if (showto.equalsIgnoreCase("ADMIN") && AppPreferences.getInstance(getApplicationContext()).getRoleId() == 5) {
                        SharedPreferences.Editor editor1 = sharedpreferences.edit();
                        editor1.putString("CUSTOM_MESSAGE", remoteMessage.getData().get("message"));
                        editor1.putString("SHOW_CUSTOM_MESSAGE_TO", remoteMessage.getData().get("show_message_to"));
                        editor1.commit();
                    } else if (showto.equalsIgnoreCase("USER") && AppPreferences.getInstance(getApplicationContext()).getRoleId() == 1) {
                        SharedPreferences.Editor editor1 = sharedpreferences.edit();
                        editor1.putString("CUSTOM_MESSAGE", remoteMessage.getData().get("message"));
                        editor1.putString("SHOW_CUSTOM_MESSAGE_TO", remoteMessage.getData().get("show_message_to"));
                        editor1.commit();
                    } else {
                        // Returning here skips the receiver registration, so no dialog opens for a
                        // message meant for another role.
                        return;
                    }
                    // Same register-then-broadcast pattern; custom_message opens the dialog once
                    // and unregisters.
                    registerReceiver(custom_message, new IntentFilter("custom_message"));
                    sendCustomMessage();
                }
            }


        } catch (Exception e1) {
            // Parse failures and null values end up here; preference writes and broadcasts done
            // before the failure are not undone.
            e1.printStackTrace();
        }

    }


    /**
     * Builds a call notification with custom collapsed and expanded views; its two buttons hold
     * PendingIntents that start NotificationIntentService with action "left" or "right", each
     * carrying room, token, time, lead id and caller mobile, and it is posted with the fixed id
     * 666, so a newer call notification replaces an older one.
     */
    private void sendNotificationforvideo(ChatModel m) {

        // Used both as the channel id and, as the number 666, as the notification id below.
        final String NOTIFICATION_CHANNEL_ID = "666";

        final String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
        // Builder and manager are kept in AppGlobals rather than in locals.
        AppGlobals.mBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("ads");

        // Shows the current time of day in the expanded layout's timestamp view.
        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.view_expanded_notification);
        expandedView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        Intent left_intent = new Intent(this, NotificationIntentService.class);
        left_intent.setAction("left");
        left_intent.putExtra("room_name", m.getRoom_name());
        left_intent.putExtra("token", m.getTwilio_token());
        left_intent.putExtra("time", m.getTime());
        left_intent.putExtra("telemedicine_lead_id", m.getModule_type_id());
        left_intent.putExtra("from_mobile", m.getFrom_mobile());

        // Request codes 0 and 1 keep the two service PendingIntents separate, because the intents
        // differ only by action and extras; FLAG_CANCEL_CURRENT and FLAG_UPDATE_CURRENT both make
        // the newest extras win.
        PendingIntent left = PendingIntent.getService(this, 0, left_intent, PendingIntent.FLAG_CANCEL_CURRENT);
        expandedView.setOnClickPendingIntent(R.id.left_button, left);

        Intent right_intent = new Intent(this, NotificationIntentService.class);
        right_intent.setAction("right");
        right_intent.putExtra("room_name", m.getRoom_name());
        right_intent.putExtra("token", m.getTwilio_token());
        right_intent.putExtra("time", m.getTime());
        right_intent.putExtra("telemedicine_lead_id", m.getModule_type_id());
        right_intent.putExtra("from_mobile", m.getFrom_mobile());

        String name = m.getRoom_name();
        String tocken = m.getTwilio_token();
        String from_mobile = m.getFrom_mobile();
        PendingIntent right = PendingIntent.getService(this, 1, right_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        expandedView.setOnClickPendingIntent(R.id.right_button, right);
        // The collapsed layout gets the same timestamp but no buttons.
        RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.view_collapsed_notification);
        collapsedView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        // The custom views replace the standard layout, while PRIORITY_HIGH sets urgency on
        // systems without channels.
        AppGlobals.mBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(m.getModule_title())
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(m.getModule_title()))
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setAutoCancel(true)
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView)
                .setContentText(m.getModule_title())
        ;

        AppGlobals.notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification needs a channel; this one has high importance, red lights
        // and a vibration pattern, and the builder is pointed at it before it is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.enableLights(true);

            notificationChannel.setLightColor(Color.RED);

            notificationChannel.enableVibration(true);

            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            AppGlobals.mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            AppGlobals.notificationManager.createNotificationChannel(notificationChannel);
        }


        // getNotification is the older name for build on this builder.
        Notification notification = AppGlobals.mBuilder.getNotification();
        try {
            // Default vibration and sound are OR'ed into the built notification, and auto-cancel
            // is set on its flags as well.
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;

        } catch (Exception e) {
            e.printStackTrace();
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Posting under the same id replaces any notification still shown under 666.
        AppGlobals.notificationManager.notify(666, notification);

    }

    //to start the reminder activity
    private BroadcastReceiver reminderReceiver = new BroadcastReceiver() {
        // Reads model, which sendNotification set just before broadcasting, and unregisters
        // itself, so each registration delivers one reminder.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Intent i = new Intent(context, ReminderAlarmActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The screen receives the payload's description, not its title.
            i.putExtra("MESSAGE", model.getModule_description());

            context.startActivity(i);
            unregisterReceiver(reminderReceiver);


        }
    };

    private BroadcastReceiver birthdayReceiver = new BroadcastReceiver() {
        // Same pattern as reminderReceiver but opens SignUpActivity; it is registered with
        // INTENT_FILTER.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Intent i = new Intent(context, SignUpActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("MESSAGE", model.getModule_description());

            context.startActivity(i);
            unregisterReceiver(birthdayReceiver);


        }
    };

    /**
     * model is assigned before the broadcast so the receiver reads this payload; a system
     * broadcast is used because the receiver was registered with registerReceiver, not
     * LocalBroadcastManager.
     */
    private void sendNotification(ChatModel m) {
        Intent intent = new Intent(INTENT_FILTER);
        model = m;
        this.sendBroadcast(intent);
    }
    /**
     * Same hand-over as sendNotification, broadcasting INTENT_FILTER_BIRTHDAY.
     */
    private void sendBithdayNotification(ChatModel m) {
        Intent intent = new Intent(INTENT_FILTER_BIRTHDAY);
        model = m;
        this.sendBroadcast(intent);
    }
    private boolean is_first = false;
    private BroadcastReceiver appointment_tracker = new BroadcastReceiver() {
        // Runs ChannelService.appointment_tracker with the receiving context, then unregisters so
        // the next APPOINTMENT_TRACKER payload can register it again.
        @Override
        public void onReceive(Context context, Intent intent) {
            ChannelService.appointment_tracker(context);
            unregisterReceiver(appointment_tracker);
        }
    };
    /**
     * Must be called after the receiver is registered, as onMessageReceived does.
     */
    private void sendAppointmentTracker() {
        Intent intent = new Intent("appointment_tracker");
        this.sendBroadcast(intent);
    }
    private BroadcastReceiver custom_message = new BroadcastReceiver() {
        // SINGLE_TOP lets an OpenCustomMessageDialog already on top of its task receive the intent
        // instead of a second copy starting; the dialog reads the text stored in preferences.
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent(getApplicationContext(), OpenCustomMessageDialog.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(i);
            unregisterReceiver(custom_message);
        }
    };
    private void sendCustomMessage() {
        Intent intent = new Intent("custom_message");
        this.sendBroadcast(intent);
    }
    /**
     * Keeps one listener at a time: the query selects, under chat_ref, entries whose msgToStatus
     * is "NO", ordered by that child and limited to the last 5, so at most 5 unread entries arrive
     * per callback.
     */
    private void make_Firebase_ref(final String chat_ref, String mobile_from, String mobile_To) {
        Log.e("tag", "makefirebase");
        // Detaches the previously stored listener, if the field holds one, from the query it was
        // added to, before attaching a new query listener.
        if (listener != null) {
            listenerQuery.removeEventListener(listener);
        }
        final Query lastQuery = AppGlobals.mFirebaseDatabaseReference.child(chat_ref).orderByChild("msgToStatus").equalTo("NO").limitToLast(5);
        // Saved before the listener is added so both fields always describe the same attachment.
        listenerQuery = lastQuery;
        listener = lastQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Entries are left untouched while this chat is the one held in
                // AppGlobals.chat_ref.
                if (!chat_ref.equalsIgnoreCase(AppGlobals.chat_ref)) {
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        // Only entries addressed to this device's mobile number, compared ignoring
                        // case, are marked read and stored.
                        if (data.child("userModel").child("mobile_to").getValue().toString().equalsIgnoreCase(AppPreferences.getInstance(getApplicationContext()).getMobileNo())) {
                            com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.model.ChatModel modelChat = data.getValue(com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.model.ChatModel.class);
                            // The typed model is checked again before being changed.
                            if (modelChat.getMsgToStatus().equalsIgnoreCase("NO")) {
                                // Writing "YES" removes the entry from the query's result set, so
                                // the listener fires again without it; the later entries of this
                                // snapshot are copied there too, and their local rows replaced.
                                data.getRef().child("msgToStatus").setValue("YES");
                                // These local values, not the snapshot's, are what
                                // add_message_to_db stores.
                                modelChat.setMsgToStatus("YES");
                                modelChat.setMsg_from_status("TRUE");
                                modelChat.setMessage_status("SERVER");
                                // Stores the entry with the current time in milliseconds, read
                                // flag "YES", and the database key as its server id.
                                com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.add_message_to_db(getApplicationContext(),
                                        Calendar.getInstance().getTime().getTime(),
                                        modelChat, chat_ref, modelChat.getUnique_msg_id()
                                        , modelChat.getMsg_from_status(), "YES", modelChat.getMessage_status(), data.getKey(), modelChat.getIsOpen(), modelChat.getDoctor_id(), modelChat.getPatient_id());
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancellation the listener detaches itself from the query; the listener and
                // listenerQuery fields still refer to it.
                lastQuery.removeEventListener(this);

            }
        });

    }
}
