/*
 * Stand-in for the app's sign-in, which is not among these files: when the app starts, it writes each value
 * that sign-in would have stored and that is not there yet, read from user.properties beside this file: the
 * signed-in user in the app's preferences (AppPreferences: mobile_no, role_id, user_name) and, prefixed
 * "MyPrefs.", the "MyPrefs" keys that screens read before anything writes them. The account values that
 * sign-in loads into AppGlobals (prefixed "AppGlobals.": doctor_id, quick_appointment,
 * advance_quick_appointment) are set at each start. Without the file (the app not started from this project's
 * folder) it does nothing.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class SignIn {

    public static final String SETTINGS = "stubs/signin/user.properties";

    public static void signInIfNeeded(Context context) {
        File file = new File(SETTINGS);
        if (!file.exists()) {
            return;
        }
        Properties settings = new Properties();
        try {
            InputStream in = new FileInputStream(file);
            settings.load(in);
            in.close();
        } catch (Exception e) {
            return;
        }
        SharedPreferences user = context.getSharedPreferences(AppPreferences.PREFS, Context.MODE_PRIVATE);
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor userEditor = user.edit();
        SharedPreferences.Editor myPrefsEditor = myPrefs.edit();
        for (String key : settings.stringPropertyNames()) {
            String value = settings.getProperty(key);
            if (key.startsWith("AppGlobals.")) {
                continue;
            }
            if (key.startsWith("MyPrefs.")) {
                if (!myPrefs.contains(key.substring(8))) {
                    myPrefsEditor.putString(key.substring(8), value);
                }
            } else if (!user.contains(key)) {
                if (key.equals(AppPreferences.ROLE_ID)) {
                    userEditor.putInt(key, Integer.parseInt(value));
                } else {
                    userEditor.putString(key, value);
                }
            }
        }
        AppGlobals.doctor_id = settings.getProperty("AppGlobals.doctor_id", AppGlobals.doctor_id);
        AppGlobals.quick_appointment = settings.getProperty("AppGlobals.quick_appointment", AppGlobals.quick_appointment);
        AppGlobals.advance_quick_appointment = settings.getProperty("AppGlobals.advance_quick_appointment", AppGlobals.advance_quick_appointment);
        userEditor.commit();
        myPrefsEditor.commit();
    }
}
