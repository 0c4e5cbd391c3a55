package com.selnero.doctor.sixhundredninehundredfifteen.videocall.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * A screen that the present files only open; its title comes from the manifest.
 */
public class VideoActivity extends AppCompatActivity {
}
