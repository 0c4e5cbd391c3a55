/*
 * Reads the signed-in user's mobile number, role id and name from one private preferences file.
 * The keys are public so other code, such as TestSupport.signIn, can write the same entries.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's values, kept in the app's preferences.
 */
public class AppPreferences {

    public static final String PREFS = "AppPreferences";
    public static final String MOBILE_NO = "mobile_no";
    public static final String ROLE_ID = "role_id";
    public static final String USER_NAME = "user_name";

    private final SharedPreferences prefs;

    /**
     * Using the application context avoids holding an activity. Each getInstance call builds a new
     * wrapper over the same file.
     */
    private AppPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public String getMobileNo() {
        // A missing value comes back as an empty string, or as 0 for the role, never null.
        return prefs.getString(MOBILE_NO, "");
    }

    public int getRoleId() {
        return prefs.getInt(ROLE_ID, 0);
    }

    public String getUserName() {
        return prefs.getString(USER_NAME, "");
    }
}
