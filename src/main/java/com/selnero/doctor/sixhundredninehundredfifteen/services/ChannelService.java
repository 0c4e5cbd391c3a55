package com.selnero.doctor.sixhundredninehundredfifteen.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Updates the server pushes for the app's channels and trackers.
 */
public class ChannelService {

    /** An appointment tracker push: the open screens that show the tracker reload it. */
    public static void appointment_tracker(Context context) {
        // Only receivers registered with LocalBroadcastManager in this process, for this exact
        // action, hear it.
        Intent intent = new Intent("appointment_tracker_refresh");
        // The extra is fixed text.
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
