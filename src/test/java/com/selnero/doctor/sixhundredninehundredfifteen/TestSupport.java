package com.selnero.doctor.sixhundredninehundredfifteen;

import android.content.Context;
import android.os.Looper;

import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Tables;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the web service stand-in on a free port with empty tables, points the app at it and signs a user in.
 */
public class TestSupport {

    public static final String MOBILE = "9000000001";

    public static BackendServer startBackend() throws Exception {
        BackendServer backend = new BackendServer(new Tables());
        WSInteraction.baseUrl = "http://127.0.0.1:" + backend.start(0) + "/ws/";
        return backend;
    }

    public static void signIn(int roleId) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(AppPreferences.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AppPreferences.MOBILE_NO, MOBILE)
                .putInt(AppPreferences.ROLE_ID, roleId)
                .putString(AppPreferences.USER_NAME, "Dr Test")
                .commit();
    }

    /** Runs the main looper until the condition holds (requests finish on background threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
