/*
 * Builds the home screen under Robolectric, checks that its screens list is not empty, and taps
 * each entry in turn. Every tap must start an activity in the app's own package that the package
 * manager can resolve.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.content.Intent;
import android.widget.ListView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void listsTheScreensAndOpensTheOneTapped() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.screens);
        int count = list.getAdapter().getCount();
        assertTrue(count > 0);
        for (int i = 0; i < count; i++) {
            // With a null view, performItemClick reaches the list's click listener by position and
            // id alone, so no row needs to be laid out.
            list.performItemClick(null, i, i);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // each entry opens a screen of the manifest
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), started.getComponent().getPackageName());
            // resolveActivity returns null when no manifest entry matches the intent, so an entry
            // pointing at an undeclared screen fails here.
            assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0) != null);
        }
    }
}
