/*
 * Loads seed tables from stubs/backend/seed into a local server and points WSInteraction at it. It
 * then builds HomeActivity through its lifecycle and prints its title and every visible, non-empty
 * text, walking the view tree depth first.
 */
package com.selnero.doctor.sixhundredninehundredfifteen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.activities.HomeActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.BackendServer;
import backend.Tables;

/**
 * The README's start command: the web service stand-in with its seed, then the launcher activity under
 * Robolectric, printing what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(Tables.load(new File("stubs/backend/seed")));
        // Port 0 lets the server pick a free port. The base url is set before the activity is
        // built so that its requests reach this server.
        WSInteraction.baseUrl = "http://127.0.0.1:" + backend.start(0) + "/ws/";
        // setup() runs create, start and resume, so the views are laid out before they are
        // printed.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("== " + home.getTitle());
        print(home.getWindow().getDecorView());
        backend.stop();
    }

    private static void print(View view) {
        // Views that are hidden, or that sit under a hidden ancestor, are skipped, as are empty
        // texts.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children are visited in index order, so texts print in tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
