/*
 * Uses a bare ImageView created in code as the whole content view, with no layout file, and hands
 * the IMAGE extra to Util.loadImage along with the profile placeholder drawable.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

/**
 * Shows the image it is given (extra IMAGE, a url) full-size.
 */
public class ZoomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        // A missing extra passes null as the url.
        Util.loadImage(image, getIntent().getStringExtra("IMAGE"), R.drawable.profileplaceholder);
    }
}
