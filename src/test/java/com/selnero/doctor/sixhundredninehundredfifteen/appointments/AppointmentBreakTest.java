/*
 * Gives staff 5 seven day rows, with only day 7 closed, and three breaks: two on day 1 and one on
 * day 3. It then opens AppointmentAddStaff for ID 5 and takes its first fragment. The tests read
 * each day's count label and closed marker, expand a day's list, and add, retime and remove
 * breaks. They save and compare the backend's staff_breaks table, check that a save before the
 * breaks load sends nothing, and check that a reply after the page is removed is ignored.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.appointments;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.AppointmentBreak;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Reply;

import static org.junit.Assert.assertEquals;

/** Staff breaks: AppointmentAddStaff's pager page AppointmentBreak, its CustomAdapter rows and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentBreakTest {

    private BackendServer backend;
    private AppointmentBreak fragment;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        backend = TestSupport.startBackend();
        // The assertions read days 1 to 7 as Monday to Sunday; only day 7 is CLOSED, so Sunday
        // shows its closed mark and hides its add button while Saturday keeps both as normal.
        for (int day = 1; day <= 7; day++) {
            JsonObject row = new JsonObject();
            row.addProperty("staff_id", "5");
            row.addProperty("day", day);
            row.addProperty("status", day == 7 ? "CLOSED" : "OPEN");
            backend.tables.insert("staff_days", row);
        }
        addBreak(1, "01:00 PM", "02:00 PM");
        addBreak(1, "05:00 PM", "05:30 PM");
        addBreak(3, "11:00 AM", "11:15 AM");
        open();
        // The breaks load asynchronously; two Monday breaks mean the reply has been applied.
        TestSupport.waitFor(() -> fragment.mondayinnerBreaksList.size() == 2);
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentAddStaff.class).putExtra("ID", 5);
        AppointmentAddStaff activity = Robolectric.buildActivity(AppointmentAddStaff.class, intent).setup().get();
        // The break page is taken as the first fragment in the activity's manager.
        fragment = (AppointmentBreak) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Stores the day number as a string in appointment_day_time_id and the times as 12-hour text,
     * the same form the save writes back.
     */
    private void addBreak(int dayId, String from, String to) {
        JsonObject row = new JsonObject();
        row.addProperty("staff_id", "5");
        row.addProperty("appointment_day_time_id", String.valueOf(dayId));
        row.addProperty("time_from", from);
        row.addProperty("time_to", to);
        backend.tables.insert("staff_breaks", row);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private View row(int list, int position, int id) throws Exception {
        TestSupport.waitFor(() -> true);
        return ((RecyclerView) view(list)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void weekShowsEachDaysCountAndMarksClosedDays() throws Exception {
        // The label reads "N Breaks" for every count, 1 and 0 included.
        assertEquals("2 Breaks", ((TextView) view(R.id.breakmonday)).getText().toString());
        assertEquals("0 Breaks", ((TextView) view(R.id.breaktuesday)).getText().toString());
        assertEquals("1 Breaks", ((TextView) view(R.id.breakwednesday)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.sundayIsclosed).getVisibility());
        assertEquals(View.GONE, view(R.id.sundayAdd).getVisibility());
        assertEquals(View.GONE, view(R.id.saturdayIsclosed).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.saturdayAdd).getVisibility());

        // Tapping a day's count expands only that day: opening Wednesday hides Monday's list.
        // Monday's 05:00 PM break sits at position 1, after the 01:00 PM one, matching the order
        // they were stored.
        view(R.id.breakmonday).performClick();
        assertEquals(View.VISIBLE, view(R.id.recyclerview1).getVisibility());
        assertEquals("05:00 PM", ((TextView) row(R.id.recyclerview1, 1, R.id.time_from)).getText().toString());
        view(R.id.breakwednesday).performClick();
        assertEquals(View.GONE, view(R.id.recyclerview1).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.recyclerview3).getVisibility());
    }

    @Test
    public void addedChangedAndRemovedBreaksAreSaved() throws Exception {
        // The new Tuesday break is then retimed through the time picker: updateTime(9, 15) and OK
        // make its start 09:15 AM.
        view(R.id.tuesdayAdd).performClick();
        assertEquals("1 Breaks", ((TextView) view(R.id.breaktuesday)).getText().toString());
        row(R.id.recyclerview2, 0, R.id.time_from).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("09:15 AM", ((TextView) row(R.id.recyclerview2, 0, R.id.time_from)).getText().toString());

        view(R.id.mondayAdd).performClick();
        assertEquals("3 Breaks", ((TextView) view(R.id.breakmonday)).getText().toString());
        // The Monday add went to the end of the list, so removing position 0 drops the 01:00 PM
        // break and leaves the 05:00 PM one and the new one.
        row(R.id.recyclerview1, 0, R.id.remove).performClick();
        assertEquals("2 Breaks", ((TextView) view(R.id.breakmonday)).getText().toString());

        view(R.id.saveDetail).performClick();
        TestSupport.waitFor(() -> "Breaks saved".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        List<String> saved = new ArrayList<>();
        for (JsonObject b : backend.tables.table("staff_breaks")) {
            saved.add(b.get("appointment_day_time_id").getAsString() + " " + b.get("time_from").getAsString() + "-" + b.get("time_to").getAsString());
        }
        // The saved rows are Monday's remaining old break, Monday's new one with the default 08:00
        // AM-08:00 PM, Tuesday's retimed one, and Wednesday's untouched break: 3 + 2 added - 1
        // removed = 4.
        assertEquals("[1 05:00 PM-05:30 PM, 1 08:00 AM-08:00 PM, 2 09:15 AM-08:00 PM, 3 11:00 AM-11:15 AM]", saved.toString());
    }

    @Test
    public void saveBeforeTheBreaksHaveLoadedSendsNothing() throws Exception {
        // The break load now always fails, so the page opened next never receives its breaks.
        backend.handle("get_appointment_staff_breaks", (request, tables) -> Reply.fail("Try again"));
        open();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        view(R.id.mondayAdd).performClick();
        view(R.id.saveDetail).performClick();
        TestSupport.waitFor(() -> true);
        // The table still holds the three seeded breaks, so saving without the loaded breaks sent
        // nothing that replaced them.
        assertEquals(3, backend.tables.table("staff_breaks").size());
    }

    @Test
    public void aReplyAfterThePageHasGoneIsDropped() throws Exception {
        // The save starts a request behind a progress dialog, and the page is removed before the
        // reply comes. The test passes once the dialog is dismissed while the reply lands on a
        // page that has gone.
        view(R.id.saveDetail).performClick();
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
