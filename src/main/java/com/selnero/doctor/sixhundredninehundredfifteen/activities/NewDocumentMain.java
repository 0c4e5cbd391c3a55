/*
 * Holds three document fragments in a ViewPager. The page count and the tab titles both come from
 * one array of string resources, so the two stay in step. The adapter builds each page's fragment
 * by position, and the pager then opens on a page index read from the launching intent.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.DocumentMyFolderFrag;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.DocumentSharedFileFrag;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.DocumentSharedFolderFrag;

/**
 * The documents' shares in three tabs: my folder, shared folders, shared files. Starts on the tab of the
 * FRAGID extra (0 when absent); the MOBILE extra, when not empty, limits the lists to that contact.
 */
public class NewDocumentMain extends AppCompatActivity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_document_main);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The array's length is what getCount reports, and each entry titles the page at the same
        // index. Adding a page means adding a title here and a branch in getItem.
        final int[] titles = {R.string.tab_my_folder, R.string.tab_shared_folders, R.string.tab_shared_files};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 get their own fragments; every other position, which here can
                // only be 2, falls through to the last return.
                if (position == 0) {
                    return new DocumentMyFolderFrag();
                } else if (position == 1) {
                    return new DocumentSharedFolderFrag();
                }
                return new DocumentSharedFileFrag();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // Without the extra the pager opens on page 0. ViewPager clamps an index past the last
        // page to the last page, and a negative one to page 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("FRAGID", 0));
    }
}
