package com.selnero.doctor.sixhundredninehundredfifteen;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: holds the static state that the screens, adapters and services share.
 */
public class AppGlobals extends Application {

    public static AppGlobals Instance;

    // signed-in user and app settings (refreshed from "MyPrefs" by the push service)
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
        Instance = this;
    }

    /** The string of that resource, in the app's current language. */
    public static String change_to_hindi(int resId, Context context) {
        return context.getString(resId);
    }

    // push, database, notifications

    // chat lists

    // documents

    // appointments

    // hospital, circle, collaborators

    // smart pen

    // voice prescription

    // tab module
    /** 1 once the empty offline list has closed its dialog; 0 lets it close again. */
    public static int close_data_dialog = 0;
    /** Select-all of the offline prescriptions is on. */
    public static boolean offline_files_selected = false;

}
