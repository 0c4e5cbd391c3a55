/*
 * Robolectric tests for the booking screen's two pagers, services and addresses. setUp seeds a
 * BackendServer with one doctor, two services, two addresses and one booked appointment. open
 * builds Appointment_activity from an intent and waits until the address pager has an adapter;
 * page and text then read fields from whichever page is scrolled into view. The first test opens
 * the screen with dashboard extras, and the second with reschedule-notification extras that carry
 * only an appointment id.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.appointments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.Appointment_activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Booking pagers: Appointment_activity with RecyclerviewPagerAdapter and RecyclerviewAddressAdapter over the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingPagersTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        backend = TestSupport.startBackend();
        insert("doctors", "doctor_id", "1", "doctor_name", "Dr Asha Rao", "education", "MBBS", "year", "12", "month", "1", "profile_photo", "");
        insert("services", "doctor_id", "1", "service_name", "Consultation", "service_amount", "500",
                "service_validity_time", "7", "show_fees", "YES");
        insert("services", "doctor_id", "1", "service_name", "Vaccination", "service_amount", "800",
                "service_validity_time", "1", "show_fees", "NO");
        insert("addresses", "doctor_id", "1", "place", "City Clinic", "address", "12 Park Street");
        insert("addresses", "doctor_id", "1", "place", "Lake Hospital", "address", "4 Lake Road");
        // The only appointment row. The notification test passes ID 1 and expects this doctor, so
        // it relies on this row getting id 1.
        insert("appointments", "doctor_id", "1", "status", "BOOKED");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds a row from alternating key and value strings and inserts it into the named table.
     */
    private void insert(String table, String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        backend.tables.insert(table, row);
    }

    /** The view of the pager's current page. */
    private static View page(ViewPager pager) throws Exception {
        TestSupport.waitFor(() -> true);
        // A ViewPager scrolls its pages rather than moving them, so the current page is the child
        // whose left edge equals the pager's scrollX. After setCurrentItem(1, false), scrollX
        // moves by one page and the second child's left edge matches it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child lines up, for example when the pager hasn't laid out its pages.
        throw new AssertionError("no page shown");
    }

    public static String text(ViewPager pager, int id) throws Exception {
        return ((TextView) page(pager).findViewById(id)).getText().toString();
    }

    public static Appointment_activity open(Intent intent) throws Exception {
        final Appointment_activity screen = Robolectric.buildActivity(Appointment_activity.class, intent).setup().get();
        TestSupport.waitFor(() -> ((ViewPager) screen.findViewById(R.id.address_pager)).getAdapter() != null);
        return screen;
    }

    @Test
    public void pagersShowTheDoctorsServicesAndPlaces() throws Exception {
        Appointment_activity screen = open(new Intent(RuntimeEnvironment.getApplication(), Appointment_activity.class)
                .putExtra("appointment_id", "0").putExtra("hospital", "1").putExtra("update_notification", "Dashboard"));
        ViewPager services = screen.findViewById(R.id.service_pager);
        ViewPager places = screen.findViewById(R.id.address_pager);
        // Both services are shown, including the one with show_fees NO.
        assertEquals(2, services.getAdapter().getCount());
        assertEquals("Consultation", text(services, R.id.doctor_service));
        // A validity of 7 gives "7 days", while the second service's validity of 1 gives the
        // singular "1 day".
        assertEquals("7 days", text(services, R.id.show_validity));
        // An experience year of "12" takes the plural label, and a month of "1" the singular one.
        assertEquals("years", text(services, R.id.exp_year_text));
        assertEquals("month", text(services, R.id.exp_month_text));
        // show_fees YES shows the fee block with the amount and a "/-" suffix, and NO hides it
        // with GONE.
        assertEquals("500 /-", text(services, R.id.price));
        assertEquals(View.VISIBLE, page(services).findViewById(R.id.show_fee_layout).getVisibility());
        // false skips the smooth scroll, so scrollX is already at the new page when page reads it.
        services.setCurrentItem(1, false);
        assertEquals("Vaccination", text(services, R.id.doctor_service));
        assertEquals("1 day", text(services, R.id.show_validity));
        assertEquals(View.GONE, page(services).findViewById(R.id.show_fee_layout).getVisibility());

        assertEquals(2, places.getAdapter().getCount());
        assertEquals("City Clinic", text(places, R.id.place));
        places.setCurrentItem(1, false);
        assertEquals("4 Lake Road", text(places, R.id.address));
    }

    @Test
    public void rescheduleNotificationOpensThePagersOfItsAppointmentsDoctor() throws Exception {
        // No doctor id is passed, yet the doctor's name appears, so on this path the screen finds
        // the doctor through appointment 1.
        Appointment_activity screen = open(new Intent(RuntimeEnvironment.getApplication(), Appointment_activity.class)
                .putExtra("ID", 1).putExtra("update_notification", "Undashboard"));
        ViewPager services = screen.findViewById(R.id.service_pager);
        assertEquals(2, services.getAdapter().getCount());
        assertEquals("Dr Asha Rao", text(services, R.id.doctor_name));
    }
}
