/*
 * Robolectric tests for the patient appointment history screen, run against a BackendServer that
 * each test seeds through its tables. A test inserts appointment rows with the appointment helper,
 * opens the screen with open, then drives a row through row, menu and yes. It checks both the
 * views and the very JsonObject it inserted, which the assertions expect the backend to update in
 * place. The screen field is replaced on every open, so row lookups always go to the latest
 * screen. setUp signs in and writes the role and feature flags into MyPrefs before any screen is
 * built, and tearDown stops the backend.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.appointments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.Appointment_patient_history_activity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.VaccineChildrenList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A patient's appointment history: Appointment_patient_history_activity, its adapter's row actions and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentHistoryTest {

    /**
     * ISO form yyyy-MM-dd of the day the class loads. It is used as every appointment's date and
     * compared with the stored date after a reschedule.
     */
    private static final String TODAY = LocalDate.now().toString();
    private BackendServer backend;
    private Appointment_patient_history_activity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        backend = TestSupport.startBackend();
        TestSupport.signIn(5);
        // Written with commit, so the values are stored before any screen is built. The ADMIN role
        // with vaccination and documents enabled is what the tests below expect to make the row
        // menu entries and the refund entry visible.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("appointment_user_role", "ADMIN").putString("VACCINATION", "YES")
                .putString("DOCUMENT_MANAGEMENT", "YES").putString("SHOW_USER_TO_VACCINATION", "NO")
                .putString("SHOW_DOCUMENT_TO_USER", "NO").commit();
    }

    @After
    public void tearDown() {
        // Each test starts its own backend in setUp, so it is stopped here even when the test
        // fails.
        backend.stop();
    }

    /**
     * Inserts one appointment for doctor 1, address 1, dated today, and returns the inserted
     * object; the tests later read updates and the generated id back from it. The mobile is
     * "90000000" plus the patient id, so patient "11" gives the ten-digit "9000000011" that the
     * call and menu tests expect.
     */
    private JsonObject appointment(String patient, String time, String status, String payment) {
        JsonObject a = new JsonObject();
        String[] fields = {"patient_id", patient, "doctor_id", "1", "address_id", "1", "patient_name", "Patient " + patient,
                "patient_mobile", "90000000" + patient, "patient_profile", "", "staff_name", "Dr A", "service_amount", "500",
                "service_duration", "30", "appointment_datetime", TODAY, "appointment_time", time, "status", status,
                "cancel", "YES", "reschedule", "YES", "pay", "YES", "payment_status", payment, "payment_via", "",
                "queue_number", "0", "is_skip", "NO", "show_fees", "YES", "booking_validity_attempt", "1"};
        // The array alternates key and value, hence the step of two; an odd length would throw on
        // fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            a.addProperty(fields[i], fields[i + 1]);
        }
        // Later assertions see the screen's changes on this same object, so they expect the table
        // to keep it rather than a copy.
        backend.tables.insert("appointments", a);
        return a;
    }

    /**
     * setup runs the activity through create, start and resume. The wait then ends as soon as rows
     * are shown or the empty view is visible, so it serves both a patient with appointments and
     * one with none.
     */
    private void open(String patient, String doctor) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Appointment_patient_history_activity.class)
                .putExtra("patient_id", patient).putExtra("doctor_id", doctor);
        screen = Robolectric.buildActivity(Appointment_patient_history_activity.class, intent).setup().get();
        TestSupport.waitFor(() -> screen.appointment_list.getAdapter().getItemCount() > 0
                || screen.appointment_not_available.getVisibility() == View.VISIBLE);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the position
     * must be one the list has bound.
     */
    private View row(int position, int id) throws Exception {
        TestSupport.waitFor(() -> true);
        return screen.appointment_list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) throws Exception {
        return ((TextView) row(position, id)).getText().toString();
    }

    /**
     * Opens the row's popup and fires the chosen item through the shadow's click listener. It
     * fails first if the item is hidden, so a test can't pass by clicking an entry the user
     * wouldn't see.
     */
    private void menu(int position, int id) throws Exception {
        row(position, R.id.menu_icon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(id);
        assertTrue(item.isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /**
     * Confirms the latest dialog, which must be an AlertDialog, by clicking its positive button.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void historyListsThePatientsAppointmentsOrItsEmptyView() throws Exception {
        // Both patients share doctor 1, so a single row shows the list is filtered by patient_id.
        appointment("11", "10:00 AM", "BOOKED", "Pending");
        appointment("12", "10:30 AM", "BOOKED", "Pending");
        open("11", "1");
        assertEquals(1, screen.appointment_list.getAdapter().getItemCount());
        assertEquals("Patient 11", text(0, R.id.patient_name));
        // The stored status "Pending" is shown with a "Payment " prefix.
        assertEquals("Payment Pending", text(0, R.id.payment_status));
        assertEquals(View.GONE, screen.appointment_not_available.getVisibility());

        // Patient 99 has no rows: the empty view shows and the list is hidden.
        open("99", "1");
        assertEquals(View.VISIBLE, screen.appointment_not_available.getVisibility());
        assertEquals(View.GONE, screen.appointment_list.getVisibility());
    }

    @Test
    public void rowCallsThePatientAndOpensVaccinationAndDocuments() throws Exception {
        appointment("11", "10:00 AM", "BOOKED", "Pending");
        open("11", "1");
        // The call button only opens the dialer: ACTION_DIAL with a tel: URI of the patient's
        // mobile.
        row(0, R.id.call).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9000000011", call.getDataString());

        // Both menu entries open their screens with the same mobile number in the MOBILE extra.
        menu(0, R.id.action_patient);
        Intent children = shadowOf(screen).getNextStartedActivity();
        assertEquals(VaccineChildrenList.class.getName(), children.getComponent().getClassName());
        assertEquals("9000000011", children.getStringExtra("MOBILE"));
        menu(0, R.id.action_medical_report);
        Intent documents = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewDocumentMain.class.getName(), documents.getComponent().getClassName());
        assertEquals("9000000011", documents.getStringExtra("MOBILE"));
    }

    @Test
    public void refundRemovesTheRowAndTheLastOneShowsTheEmptyView() throws Exception {
        JsonObject paid = appointment("11", "10:00 AM", "CLOSED", "SUCCESS");
        // a role the menu offers no refund keeps it hidden on a paid appointment
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("appointment_user_role", "USER").commit();
        open("11", "1");
        // The popup is opened by hand here, because the menu helper would fail on the hidden item.
        row(0, R.id.menu_icon).performClick();
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.refund).isVisible());

        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("appointment_user_role", "ADMIN").commit();
        // A new screen is opened so the rows are built after the role is ADMIN again.
        open("11", "1");
        menu(0, R.id.refund);
        yes();
        // Refunding the only row empties the adapter, which must bring up the empty view.
        TestSupport.waitFor(() -> screen.appointment_not_available.getVisibility() == View.VISIBLE);
        assertEquals(0, screen.appointment_list.getAdapter().getItemCount());
        // paid is the inserted object, so this reads the payment status the refund request wrote.
        assertEquals("REFUNDED", paid.get("payment_status").getAsString());
        assertEquals("Payment refunded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelAndCloseTurnTheRowsIntoDisabledOnes() throws Exception {
        JsonObject first = appointment("11", "10:00 AM", "BOOKED", "SUCCESS");
        JsonObject second = appointment("11", "10:30 AM", "BOOKED", "Pending");
        open("11", "1");
        // Cancelling asks for confirmation, answered by yes.
        row(0, R.id.cancel).performClick();
        yes();
        // Once cancelled, the button reads "Canceled" and is disabled, and the reschedule button
        // is gone from that row.
        TestSupport.waitFor(() -> text(0, R.id.cancel).equals("Canceled"));
        assertFalse(row(0, R.id.cancel).isEnabled());
        assertEquals(View.GONE, row(0, R.id.reschedule).getVisibility());
        assertEquals("CANCELED", first.get("status").getAsString());

        // Closing an appointment whose payment is Pending first shows a warning dialog; confirming
        // it still closes the appointment.
        row(1, R.id.closed).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("The payment of this appointment is still pending.",
                ((TextView) warning.findViewById(R.id.warning_text)).getText().toString());
        yes();
        TestSupport.waitFor(() -> text(1, R.id.closed).equals("Closed"));
        assertFalse(row(1, R.id.closed).isEnabled());
        assertEquals("CLOSED", second.get("status").getAsString());
    }

    /**
     * getLatestDialog keeps returning the earlier dialog until a new one shows. The wait therefore
     * compares with previous (null for the first) and also needs the reschedule button to exist in
     * the new dialog.
     */
    private Dialog rescheduleDialog(int position, final Dialog previous) throws Exception {
        row(position, R.id.reschedule).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().findViewById(R.id.reschedule_button) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a slot through the grid's item click with a view made by its adapter, passing
     * position as the id too.
     */
    private static void pickSlot(Dialog dialog, int position) {
        GridView grid = dialog.findViewById(R.id.doctor_schedule_list);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void rescheduleThroughTheDialogStoresTheNewDayAndSlot() throws Exception {
        // Four half-hour slots for doctor 1 at address 1; the test expects them at grid positions
        // 0 to 3 in this order.
        for (String slot : new String[]{"10:00 AM", "10:30 AM", "11:00 AM", "11:30 AM"}) {
            JsonObject row = new JsonObject();
            row.addProperty("doctor_id", "1");
            row.addProperty("address_id", "1");
            row.addProperty("slot", slot);
            backend.tables.insert("slots", row);
        }
        // today 11:30 AM falls in the doctor's break
        JsonObject today = new JsonObject();
        today.addProperty("staff_id", "1");
        // getDayOfWeek().getValue() is 1 for Monday through 7 for Sunday, so this day row is
        // today's.
        today.addProperty("day", LocalDate.now().getDayOfWeek().getValue());
        today.addProperty("status", "OPEN");
        JsonObject pause = new JsonObject();
        // insert returns the new row's id, which links the break to today's day row.
        pause.addProperty("appointment_day_time_id", String.valueOf(backend.tables.insert("staff_days", today)));
        pause.addProperty("time_from", "11:30 AM");
        pause.addProperty("time_to", "12:00 PM");
        backend.tables.insert("staff_breaks", pause);
        // mine holds 10:00 AM today, and patient 12 takes 10:30 AM, which makes slot 1 the booked
        // one.
        JsonObject mine = appointment("11", "10:00 AM", "BOOKED", "Pending");
        appointment("12", "10:30 AM", "BOOKED", "Pending");
        // doctor_id is changed after insert on the stored object. With an empty doctor id passed
        // to open, this doctor-2 appointment is still listed, which gives the two rows checked
        // below.
        appointment("11", "09:00 AM", "CLOSED", "SUCCESS").addProperty("doctor_id", "2");
        open("11", "");

        // the appointment's own day: a booked slot can't be chosen, a free one is stored with that day
        // and its queue number, which a later tap on a blocked slot leaves as it is
        Dialog dialog = rescheduleDialog(0, null);
        // Slot 1 (10:30 AM) is booked, so tapping it selects nothing and the reschedule button
        // only shows the toast.
        pickSlot(dialog, 1);
        dialog.findViewById(R.id.reschedule_button).performClick();
        assertEquals("Select a time slot", ShadowToast.getTextOfLatestToast());
        // Slot 2 (11:00 AM) is free and gets selected. Slot 3 (11:30 AM) falls in the break, so
        // tapping it keeps 11:00.
        pickSlot(dialog, 2);
        pickSlot(dialog, 3);
        dialog.findViewById(R.id.reschedule_button).performClick();
        TestSupport.waitFor(() -> text(0, R.id.time).equals("11:00 AM"));
        assertEquals(TODAY, mine.get("appointment_datetime").getAsString());
        // 11:00 AM is the third of the four slots, and the stored queue number is "3".
        assertEquals("3", mine.get("queue_number").getAsString());
        assertEquals(2, screen.appointment_list.getAdapter().getItemCount());

        // a new dialog starts with nothing chosen; another day of the strip refetches its slots
        final Dialog second = rescheduleDialog(0, dialog);
        // Clears the earlier toast so the next assertion can only match one raised by this dialog.
        ShadowToast.reset();
        second.findViewById(R.id.reschedule_button).performClick();
        assertEquals("Select a time slot", ShadowToast.getTextOfLatestToast());
        RecyclerView days = second.findViewById(R.id.doctor_date_list);
        final GridView grid = second.findViewById(R.id.doctor_schedule_list);
        final ListAdapter before = grid.getAdapter();
        // The third day of the strip; the stored date below shows it is today plus two days.
        View day = days.getChildAt(2);
        // A down and an up event at the centre of that child, 50 ms apart, deliver a tap through
        // the RecyclerView's touch handling.
        float x = day.getLeft() + day.getWidth() / 2f, y = day.getTop() + day.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The day change shows once the grid gets a new adapter with that day's slots.
        TestSupport.waitFor(() -> grid.getAdapter() != before);
        // 10:30 AM is free on that day, since patient 12's booking at that time is today.
        pickSlot(second, 1);
        second.findViewById(R.id.reschedule_button).performClick();
        TestSupport.waitFor(() -> text(0, R.id.time).equals("10:30 AM"));
        assertEquals(LocalDate.now().plusDays(2).toString(), mine.get("appointment_datetime").getAsString());
    }

    @Test
    public void reminderAndPaymentDialogsSendWhatIsEntered() throws Exception {
        JsonObject a = appointment("11", "10:00 AM", "BOOKED", "Pending");
        open("11", "1");
        // The reminder dialog comes prefilled with today's date as day-month-year, built from the
        // LocalDate ints without zero padding.
        menu(0, R.id.appointment_reminder);
        Dialog reminder = ShadowDialog.getLatestDialog();
        EditText date = reminder.findViewById(R.id.reminder_date);
        EditText remark = reminder.findViewById(R.id.remark);
        LocalDate today = LocalDate.now();
        assertEquals(today.getDayOfMonth() + "-" + today.getMonthValue() + "-" + today.getYear(), date.getText().toString());
        // With an empty remark the dialog stays open and puts an error on that field.
        reminder.findViewById(R.id.set_reminder).performClick();
        assertEquals("Enter the reminder message", remark.getError().toString());
        remark.setText("Bring the reports");
        reminder.findViewById(R.id.set_reminder).performClick();
        TestSupport.waitFor(() -> !reminder.isShowing());
        // The first row of appointment_reminders. It carries the appointment's id, the date shown
        // in the dialog and the message.
        JsonObject stored = backend.tables.table("appointment_reminders").get(0);
        assertEquals(a.get("id").getAsString(), stored.get("appointment_id").getAsString());
        assertEquals(date.getText().toString(), stored.get("reminder_date").getAsString());
        assertEquals("Bring the reports", stored.get("reminder_message").getAsString());

        // The payment dialog takes an OPD amount, an other amount and a remember choice, then asks
        // for confirmation through yes.
        row(0, R.id.pay).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        ((EditText) payment.findViewById(R.id.opd_pay)).setText("300");
        ((EditText) payment.findViewById(R.id.other_pay)).setText("50");
        payment.findViewById(R.id.remember_payment).performClick();
        yes();
        TestSupport.waitFor(() -> text(0, R.id.payment_status).equals("Payment Success"));
        assertEquals("SUCCESS", a.get("payment_status").getAsString());
        // ipd is stored empty, since the test enters nothing for it.
        assertEquals("300", a.get("opd").getAsString());
        assertEquals("", a.get("ipd").getAsString());
        assertEquals("YES", a.get("remember").getAsString());
    }
}
