package com.selnero.doctor.sixhundredninehundredfifteen;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selnero.doctor.sixhundredninehundredfifteen.clipboard.ClipboardActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.speech.SpeechDelegate;
import com.wacom.bootstrap.lib.InvalidLicenseException;
import com.wacom.cdl.InkDevice;
import com.wacom.cdl.InkDeviceFactory;
import com.wacom.cdl.InkDeviceInfo;
import com.wacom.cdl.callbacks.AlertsCallback;
import com.wacom.cdl.callbacks.EventCallback;
import com.wacom.cdl.enums.AlertType;
import com.wacom.cdl.enums.InkDeviceEvent;
import com.wacom.cdl.enums.UserAction;

import signin.SignIn;

/**
 * The app's Application: holds the static state that the screens, adapters and services share.
 */
public class AppGlobals extends Application {

    /**
     * Set in onCreate, so it is null until the Application has been created.
     */
    public static AppGlobals Instance;

    // signed-in user and app settings (read from "MyPrefs" at start and by the push service)
    public static String App_category = "";
    public static String appointment_user_role = "";
    public static String doctor_id = "";
    public static String is_doctor = "";
    public static String lab_role = "";
    public static String lab_user_id = "";

    // notifications and chat
    public static int totalChatNotificationCount = 0;
    public static int totalNotificationCount = 0;
    public static String chat_ref = "";
    public static int conferenceOnline = 0;
    public static boolean isOnApp = false;
    public static boolean from_notify_telemedicine = false;
    public static int telemedicine_doctor_id = 0;
    public static int Patient_list_tab = 0;

    // appointments and hospital staff
    public static String advance_quick_appointment = "NO";
    public static String quick_appointment = "NO";
    public static String SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR = "NO";
    public static int filtercategory = 0;
    public static int appoint_hide_tab = 0;
    public static String hospital_doctor_number = "";
    public static int staff_id = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the settings are read, so anything that reaches Instance during start-up
        // already finds it set.
        Instance = this;
        // the signed-in user (stand-in) and the chat database
        SignIn.signInIfNeeded(this);
        // the settings of the signed-in account, as the push service refreshes them
        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing key leaves the field at its current value, which is "" on a fresh process.
        App_category = sharedpreferences.getString("APP_CATEGORY", App_category);
        appointment_user_role = sharedpreferences.getString("appointment_user_role", appointment_user_role);
        // The root of the database; chat and notification code that reads this static sees null
        // until onCreate has run.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
    }

    /** The string of that resource, in the app's current language. */
    public static String change_to_hindi(int resId, Context context) {
        // Resolves through the given context, so that context's configured locale picks the text;
        // nothing is translated here.
        return context.getString(resId);
    }

    public static DatabaseReference mFirebaseDatabaseReference;
    public static NotificationCompat.Builder mBuilder;
    public static NotificationManager notificationManager;

    public static InkDeviceInfo saved_info;
    public static int device_count = 0;
    public static int cut_from = 0;
    public static String permission_for = "";
    public static String retrieve_pen_data = "";
    public static int retrieve_count = 0;
    public static boolean clipboard_gps_flag = false;
    private InkDevice inkDevice;

    /** Creates the client of the pen; refused (InvalidLicenseException) unless the SDK's licence is valid. */
    public InkDevice createInkDeviceClient(InkDeviceInfo info) throws InvalidLicenseException {
        // Replaces any earlier client; both subscribe methods use whichever client was created
        // last.
        inkDevice = InkDeviceFactory.createClient(this, info);
        return inkDevice;
    }

    /** When the pen asks for its button to be tapped to confirm the pairing, the pen screen shows that step. */
    public void subscribeForEvents(Context context) {
        // createInkDeviceClient must have run first; otherwise inkDevice is null and this throws.
        inkDevice.subscribe(new EventCallback() {
            @Override
            public void onEvent(InkDeviceEvent event, Object value) {
                // The screen is looked up when the event arrives, not at subscription time, so a
                // pen screen opened later still gets the step. With no screen open, the event is
                // dropped.
                final ClipboardActivity screen = ClipboardActivity.instance;
                if (event == InkDeviceEvent.EXPECTED_USER_ACTION
                        && value == UserAction.TAP_BUTTON_TO_CONFIRM_CONNECTION && screen != null) {
                    // ConnectDevice runs on the UI thread, whatever thread delivers the event.
                    screen.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            screen.ConnectDevice();
                        }
                    });
                }
            }
        });
    }

    /** Shows the pen's alerts (low battery, connection lost). */
    public void subscribeForAlerts(final Context context) {
        inkDevice.subscribe(new AlertsCallback() {
            @Override
            public void onAlert(final AlertType alert) {
                // A toast needs a thread with a Looper, so the alert is posted to the main looper
                // whichever thread calls onAlert.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.showCenteredToast(context, "Pen: " + alert);
                    }
                });
            }
        });
    }

    public static SpeechDelegate speechDelegate;
    public static Typeface fontTypeface;
    public static float speech_pres_title_font_size = 15f;
    public static float speech_pres_sub_item_font_size = 12f;
    public static int voice_pres_top_margin = 0;
    public static int voice_pres_left_margin = 0;
    public static int voice_pres_right_margin = 0;
    public static int voice_pres_bottom_margin = 0;

    /** 1 once the empty offline list has closed its dialog; 0 lets it close again. */
    public static int close_data_dialog = 0;
    /** Select-all of the offline prescriptions is on. */
    public static boolean offline_files_selected = false;

}
