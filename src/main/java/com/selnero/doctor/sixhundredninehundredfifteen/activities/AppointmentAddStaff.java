/*
 * Sets up one staff member's breaks page. The int extra "ID" goes into the static staffid, then a
 * one-page ViewPager creates an AppointmentBreak. A fragment lifecycle callback calls
 * get_appointment_staff_breaks once that fragment's view exists, so the load never runs before the
 * page has a view.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.AppointmentBreak;

/**
 * A staff member's appointment setup (int extra "ID", the staff id): its pager shows the weekly
 * breaks, which are loaded once the page's view exists.
 */
public class AppointmentAddStaff extends AppCompatActivity {

    /**
     * Static so other classes can read the current staff id; a missing "ID" extra gives 0.
     */
    public static int staffid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_add_staff);
        staffid = getIntent().getIntExtra("ID", 0);
        // Registered before the pager's adapter is set, so the callback is already in place when
        // the pager adds its fragment; false limits it to this manager's fragments, not their
        // children.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof AppointmentBreak) {
                    ((AppointmentBreak) f).get_appointment_staff_breaks();
                }
            }
        }, false);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new AppointmentBreak();
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }
}
