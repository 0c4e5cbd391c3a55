/*
 * Robolectric tests for the AddCollaborator screen, run against a seeded local backend. setUp
 * resets the shared test state, starts the seeded backend, builds the activity and waits until its
 * list holds three collaborator rows. The tests drive row views taken straight from the list's
 * adapter. They then check the backend's collaborators table, the latest toast and how many
 * dialogs have been shown. tearDown stops the backend, so each test gets a fresh server.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddCollaboratorTest {

    private BackendServer backend;
    private AddCollaborator screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        backend = StaffManagementTest.seeded();
        screen = Robolectric.buildActivity(AddCollaborator.class).setup().get();
        // The list is taken as the first child of the content view, so this cast depends on the
        // screen's root view being the ListView.
        list = (ListView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The seeded data yields three collaborators, and the tests below bind positions 0 to 2
        // only, so they must not start before all three rows are loaded.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads col_role from the backend table rather than from the spinner, so assertions see what
     * the server stored.
     */
    private String role(String id) {
        return backend.tables.find("collaborators", "col_id", id).get("col_role").getAsString();
    }

    /**
     * Calls the listener by hand right after setSelection, passing the position as the id, so the
     * screen reacts within this call.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    @Test
    public void roleChangesOnlyForTheTouchedRowAndTheServersMessageShows() throws Exception {
        View row = list.getAdapter().getView(0, null, list);
        Spinner spinner = row.findViewById(R.id.spinner);
        assertEquals(View.VISIBLE, row.findViewById(R.id.llbottom).getVisibility());
        long now = SystemClock.uptimeMillis();
        // The touch comes before the selection because, as the test shows below, a selection that
        // no touch preceded sends nothing.
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        select(spinner, 1);
        // Row 0 maps to col_id 1, so picking position 1 ("Admin") must reach that backend row.
        TestSupport.waitFor(() -> role("1").equals("Admin"));
        TestSupport.waitFor(() -> "Role changed to Admin".equals(ShadowToast.getTextOfLatestToast()));

        // a later selection without a touch, and one after a touch on a row bound again, send nothing
        int dialogs = ShadowDialog.getShownDialogs().size();
        select(spinner, 0);
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        View other = list.getAdapter().getView(2, null, list);
        select((Spinner) other.findViewById(R.id.spinner), 0);
        // An unchanged dialog count is how the test tells that neither selection above started a
        // request.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // a row bound again for a collaborator who is not active hides the bar
        View pending = list.getAdapter().getView(1, row, list);
        assertEquals(View.GONE, pending.findViewById(R.id.llbottom).getVisibility());
        assertEquals("Pending", ((TextView) pending.findViewById(R.id.txtCollaboratorStatus)).getText().toString());
    }

    @Test
    public void removeCancelsTheCollaboratorAndDropsTheRow() throws Exception {
        // Clicks remove on the third row, col_id 3.
        list.getAdapter().getView(2, null, list).findViewById(R.id.remove).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Collaborator removed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.tables.find("collaborators", "col_id", "3"));
        // After removal, the screen's own list keeps the remaining rows in order, so the former
        // third entry's neighbour is now at index 1.
        assertEquals("9000000022", screen.list.get(1).getCol_mobile());
    }
}
