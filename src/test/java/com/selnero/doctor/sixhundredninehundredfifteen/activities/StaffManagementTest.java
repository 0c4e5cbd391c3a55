/*
 * Tests StaffManagement, the screen listing staff from a BackendServer loaded with the project's
 * seed tables. Each test sets the role in AppGlobals, builds the screen and waits for the four
 * seeded doctors, then works on rows after a forced layout pass. The features covered are search
 * and category filters, profile and edit dialogs filled from server replies, delete with
 * confirmation, call and chat gated by role and doctor flags, expanding one row at a time, and
 * booking and settings navigation. Results are read from started Intents, toasts, AppGlobals
 * fields that clicks set, and rows in the backend tables.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.sixhundredninehundredfifteen.Appointment.New_Quick_Appointment_Setting;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;
import com.selnero.doctor.sixhundredninehundredfifteen.appointments.BookingPagersTest;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;
import backend.Tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaffManagementTest {

    private BackendServer backend;
    private StaffManagement screen;
    private RecyclerView list;

    /** The stand-in with the project's seed rows, and a signed-in user. */
    static BackendServer seeded() throws Exception {
        // The seed folder is a relative path, so it is resolved against the working directory the
        // tests run from.
        BackendServer backend = new BackendServer(Tables.load(new File("stubs/backend/seed")));
        // start(0) lets the system choose a free port, and the returned port goes into
        // WSInteraction.baseUrl so calls built from it reach this server.
        WSInteraction.baseUrl = "http://127.0.0.1:" + backend.start(0) + "/ws/";
        TestSupport.signIn(5);
        return backend;
    }

    /** The row's view at that adapter position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        // The layout is 8000 pixels tall so all four rows get holders; with a shorter pass, rows
        // beyond the height could have no holder and the lookup would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sets the role before building the screen, then waits until the four seeded staff rows have
     * arrived; the call test shows the role is also read again when a row is tapped.
     */
    private void open(String role) throws Exception {
        AppGlobals.appointment_user_role = role;
        screen = Robolectric.buildActivity(StaffManagement.class).setup().get();
        list = screen.findViewById(R.id.staff_list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    /**
     * Each call lays the list out again through row(), so a click still finds its view after a
     * filter or rebind has changed the rows.
     */
    private void click(int position, int id) {
        row(list, position).findViewById(id).performClick();
    }

    private String name(int position) {
        return ((TextView) row(list, position).findViewById(R.id.deptname)).getText().toString();
    }

    private void waitForCount(int count) throws Exception {
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        backend = seeded();
        // Both appointment flags start at NO, so book opens Appointment_activity; one test turns
        // advance_quick_appointment on to reach the quick appointment screens instead.
        AppGlobals.advance_quick_appointment = "NO";
        AppGlobals.quick_appointment = "NO";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listShowsTheStaffAndEachKindOfFilterNarrowsIt() throws Exception {
        open("ADMIN");
        assertEquals("Anil Sharma", name(0));
        // A doctor's time slot shows as one "from - to" string, here 10:00 AM - 1:00 PM.
        assertEquals("10:00 AM - 1:00 PM", ((TextView) row(list, 0).findViewById(R.id.time)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.t1).getVisibility());
        // a holder bound to two slots and bound again for a doctor with one shows that one alone
        RecyclerView.ViewHolder two = list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, two.itemView.findViewById(R.id.time2).getVisibility());
        // Rebinding row 1's holder to position 0 must set time2 back to GONE, since doctor 0 has
        // one slot.
        list.getAdapter().onBindViewHolder(two, 0);
        assertEquals(View.GONE, two.itemView.findViewById(R.id.time2).getVisibility());

        EditText search = screen.findViewById(R.id.search);
        Spinner search_by = screen.findViewById(R.id.search_by);
        // With the first search choice, filtercategory stays 0 and "sharma" leaves only Anil
        // Sharma.
        search.setText("sharma");
        waitForCount(1);
        assertEquals(0, AppGlobals.filtercategory);
        // Each spinner choice makes the text match something else: "cardio" under choice 1 keeps
        // two doctors with Chitra Iyer second, and "c" under choice 2 keeps Chitra Iyer alone.
        search_by.setSelection(1);
        search.setText("cardio");
        waitForCount(2);
        assertEquals("Chitra Iyer", name(1));
        search_by.setSelection(2);
        search.setText("c");
        waitForCount(1);
        assertEquals("Chitra Iyer", name(0));
        // Under choice 2 the text "#" brings back all four rows.
        search.setText("#");
        waitForCount(4);

        Spinner category = screen.findViewById(R.id.category_filter);
        // screen.categories is the category adapter, and Cardiology's position in it is looked up
        // rather than fixed. The listener is then called by hand with that position, and the
        // result is Anil Sharma alone.
        int cardiology = screen.categories.getPosition("Cardiology");
        category.setSelection(cardiology);
        category.getOnItemSelectedListener().onItemSelected(category, null, cardiology, cardiology);
        waitForCount(1);
        assertEquals("Anil Sharma", name(0));
    }

    /**
     * As USER, the profile of row 3 (Chitra Iyer) opens a dialog whose fields come from a server
     * reply.
     */
    @Test
    public void profileDialogIsFilledFromTheReplyAndItsPhotoOpensFullSize() throws Exception {
        open("USER");
        click(3, R.id.llprofile);
        // The wait also requires a filled name field, because the dialog's fields are set only
        // when the reply is applied.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edtName) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edtName)).length() > 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Chitra Iyer", ((TextView) dialog.findViewById(R.id.edtName)).getText().toString());
        // In this USER view the mobile shows as ten asterisks, and experience splits into 9 years
        // and 0 months.
        assertEquals("**********", ((TextView) dialog.findViewById(R.id.txtNumber)).getText().toString());
        assertEquals("9", ((TextView) dialog.findViewById(R.id.txtExpYear)).getText().toString());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.txtExpMonth)).getText().toString());
        assertEquals("Paediatric Cardiology", ((TextView) dialog.findViewById(R.id.txtCategory)).getText().toString());

        // Tapping the photo passes its full URL from the reply to ZoomActivity under "IMAGE".
        dialog.findViewById(R.id.image).performClick();
        Intent zoom = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/chitra.png", zoom.getStringExtra("IMAGE"));
    }

    /**
     * As ADMIN, editing row 1 (doctor 2, Beena Rao) fills the dialog from her detail, with chat
     * unchecked.
     */
    @Test
    public void editDialogIsFilledFromTheDetailAndItsSaveIsStored() throws Exception {
        open("ADMIN");
        click(1, R.id.lledit);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.add_name) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.add_name);
        assertEquals("Beena Rao", name.getText().toString());
        assertFalse(((CheckBox) dialog.findViewById(R.id.add_show_chat)).isChecked());
        name.setText("Beena R. Rao");
        ((CheckBox) dialog.findViewById(R.id.add_show_chat)).setChecked(true);
        dialog.findViewById(R.id.add_save).performClick();

        // The new name reaches the list only after the save's round trip, so the test waits for it
        // before reading doctor 2's stored row. show_chat is YES from the ticked box, while
        // show_mobile NO and staff_type DOCTOR are still stored although the dialog did not change
        // them.
        TestSupport.waitFor(() -> name(1).equals("Beena R. Rao"));
        JsonObject row = backend.tables.find("doctors", "doctor_id", "2");
        assertEquals("YES", row.get("show_chat").getAsString());
        assertEquals("NO", row.get("show_mobile").getAsString());
        assertEquals("DOCTOR", row.get("staff_type").getAsString());
    }

    /**
     * The search "mehta" leaves one row, and the delete is confirmed with the dialog's yes button.
     */
    @Test
    public void deleteInAFilteredListRemovesThatStaffMemberHereAndOnTheServer() throws Exception {
        open("ADMIN");
        ((EditText) screen.findViewById(R.id.search)).setText("mehta");
        waitForCount(1);
        click(0, R.id.lldelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.crdyes).performClick();
        // The filtered view drops to 0 rows, while screen.list is the full list and drops from 4
        // to 3, still led by Anil Sharma.
        waitForCount(0);
        assertEquals(3, screen.list.size());
        assertEquals("Anil Sharma", screen.list.get(0).getName());
        // The server delete is asynchronous: the test waits for doctor 3 to vanish and then
        // expects three doctors left in the table.
        TestSupport.waitFor(() -> backend.tables.find("doctors", "doctor_id", "3") == null);
        assertEquals(3, backend.tables.table("doctors").size());
    }

    /**
     * As USER, row 1's call is refused with a toast and starts nothing, and row 1's chat starts
     * nothing either. Row 2's chat is refused with a toast, and only row 0 (Anil Sharma) opens a
     * chat.
     */
    @Test
    public void callAndChatOpenOnlyWhereTheDoctorOrTheRoleAllows() throws Exception {
        open("USER");
        click(1, R.id.llcall);
        assertEquals("Doctor is not available on call", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        click(1, R.id.llchat);
        assertNull(shadowOf(screen).getNextStartedActivity());
        click(2, R.id.llchat);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Doctor is not available on chat", ShadowToast.getTextOfLatestToast());
        click(0, R.id.llchat);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        // The chat uses the number with a +91 prefix, while the dial intent further down carries
        // the bare ten digits.
        assertEquals("+919000000011", chat.getStringExtra("To"));
        assertEquals(TestSupport.MOBILE, chat.getStringExtra("From"));

        // The role changes without rebuilding the screen, so the clicks read it when tapped. As
        // ADMIN, row 1's call and chat now go through, although both were blocked for USER.
        AppGlobals.appointment_user_role = "ADMIN";
        click(1, R.id.llcall);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000012", dial.getDataString());
        click(1, R.id.llchat);
        // The chat intent carries the doctor's token, "tok-beena" for row 1.
        assertEquals("tok-beena", shadowOf(screen).getNextStartedActivity().getStringExtra("Token"));
    }

    @Test
    public void rowExpandsAloneAndBookAndSettingsOpenTheAppointmentScreens() throws Exception {
        open("ADMIN");
        // Expanding row 1 collapses row 0, so at most one row shows its options.
        click(0, R.id.crdmain);
        click(1, R.id.crdmain);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.lloption).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.lloption).getVisibility());

        click(1, R.id.llbook);
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals(Appointment_activity.class.getName(), book.getComponent().getClassName());
        // Row 1 is doctor 2, and that 2 goes out both as the book extra "hospital" and as the
        // settings extra "ID".
        assertEquals("2", book.getStringExtra("hospital"));
        click(1, R.id.llsetting);
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("ID", 0));

        // With advance_quick_appointment at YES, row 3 (doctor 4) goes to the quick appointment
        // screens. Instead of Intent extras, book sets AppGlobals.doctor_id to "4", and settings
        // sets staff_id 4 and the doctor's number 9000000014.
        AppGlobals.advance_quick_appointment = "YES";
        click(3, R.id.llbook);
        assertEquals(New_Quick_Appointment_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("4", AppGlobals.doctor_id);
        click(3, R.id.llsetting);
        assertEquals(New_Quick_Appointment_Setting.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, AppGlobals.staff_id);
        assertTrue(AppGlobals.hospital_doctor_number.equals("9000000014"));
    }

    @Test
    public void atStartBookOpensTheBookingPagersWithThatDoctorsServicesAndPlaces() throws Exception {
        // the app's start: the signed-in account's role and appointment settings
        RuntimeEnvironment.getApplication().onCreate();
        // Unlike open(), no role or flags are set by hand here, so the book button and its target
        // come from what the application start loaded.
        screen = Robolectric.buildActivity(StaffManagement.class).setup().get();
        list = screen.findViewById(R.id.staff_list);
        waitForCount(4);
        click(0, R.id.crdmain);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.llbook).getVisibility());
        click(0, R.id.llbook);

        // BookingPagersTest.open builds Appointment_activity from the started Intent. Row 0's
        // doctor then shows two services, named Dr Anil Sharma, with City Clinic as the place.
        Appointment_activity booking = BookingPagersTest.open(shadowOf(screen).getNextStartedActivity());
        ViewPager services = booking.findViewById(R.id.service_pager);
        assertEquals(2, services.getAdapter().getCount());
        assertEquals("Dr Anil Sharma", BookingPagersTest.text(services, R.id.doctor_name));
        assertEquals("City Clinic", BookingPagersTest.text((ViewPager) booking.findViewById(R.id.address_pager), R.id.place));
    }
}
