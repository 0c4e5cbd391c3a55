package com.selnero.doctor.sixhundredninehundredfifteen;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selnero.doctor.sixhundredninehundredfifteen.database.TestDb;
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

    /**
     * The mobile number signIn stores.
     */
    public static final String MOBILE = "9000000001";

    public static BackendServer startBackend() throws Exception {
        // Empty tables: each test adds only the rows it needs.
        BackendServer backend = new BackendServer(new Tables());
        WSInteraction.baseUrl = "http://127.0.0.1:" + backend.start(0) + "/ws/";
        return backend;
    }

    /**
     * Puts back what the app keeps in static fields, which outlive each test (the sandbox's classes are
     * reused): the shared AppGlobals fields as declared, a fresh local database and Firebase stand-in.
     */
    public static void reset() throws Exception {
        // Each value must match its field's declaration; a new static field in AppGlobals needs a
        // line here, or one test's value leaks into the next.
        AppGlobals.App_category = "";
        AppGlobals.appointment_user_role = "";
        AppGlobals.doctor_id = "";
        AppGlobals.is_doctor = "";
        AppGlobals.lab_role = "";
        AppGlobals.lab_user_id = "";
        AppGlobals.totalChatNotificationCount = 0;
        AppGlobals.totalNotificationCount = 0;
        AppGlobals.chat_ref = "";
        AppGlobals.conferenceOnline = 0;
        AppGlobals.isOnApp = false;
        AppGlobals.from_notify_telemedicine = false;
        AppGlobals.telemedicine_doctor_id = 0;
        AppGlobals.Patient_list_tab = 0;
        AppGlobals.advance_quick_appointment = "NO";
        AppGlobals.quick_appointment = "NO";
        AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR = "NO";
        AppGlobals.filtercategory = 0;
        AppGlobals.appoint_hide_tab = 0;
        AppGlobals.hospital_doctor_number = "";
        AppGlobals.staff_id = 0;
        // The local database is replaced too, so no rows carry over between tests.
        TestDb.reset();
    }

    public static void signIn(int roleId) {
        Context context = RuntimeEnvironment.getApplication();
        // commit, not apply, so the values are stored before the test goes on. The keys are the
        // ones AppPreferences reads.
        context.getSharedPreferences(AppPreferences.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AppPreferences.MOBILE_NO, MOBILE)
                .putInt(AppPreferences.ROLE_ID, roleId)
                .putString(AppPreferences.USER_NAME, "Dr Test")
                .commit();
    }

    /** One tap (a press and its release) on the view, then the main looper runs what it posted. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // At (5, 5) in the view's own coordinates, so the touch lands inside any view bigger than
        // that.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Released 50 ms after the press, well under the long-press timeout, so it counts as a
        // click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // A view posts its click on release; idling the looper runs it before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests finish on background threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds, checking every 20 ms; the looper idles before each check so
        // the callbacks of finished requests run. An exception from the condition ends the wait.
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
