/*
 * Handles a tapped notification button on the IntentService worker thread, and removes the
 * notification before it acts. A tap on "left" sets the telemedicine flag and opens VideoActivity
 * with the call's details, taken from the tapped intent's extras. A tap on "right" clears the flag
 * and sends a local "decline" broadcast for whatever screen listens for it.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.videocall.activity.VideoActivity;

/**
 * The two buttons of the incoming video call notification (id 666): "left" joins the call, "right"
 * declines it; either closes the notification.
 */
public class NotificationIntentService extends IntentService {

    public NotificationIntentService() {
        super("NotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(666);
        // Any other action only removes the notification.
        if ("left".equals(intent.getAction())) {
            AppGlobals.from_notify_telemedicine = true;
            Intent video = new Intent(this, VideoActivity.class);
            video.putExtra("room", intent.getStringExtra("room_name"));
            video.putExtra("token", intent.getStringExtra("token"));
            video.putExtra("time", intent.getStringExtra("time"));
            // The caller's from_mobile becomes the video screen's to_mobile.
            video.putExtra("to_mobile", intent.getStringExtra("from_mobile"));
            // A missing lead id arrives as 0.
            video.putExtra("telemedicine_lead_id", intent.getIntExtra("telemedicine_lead_id", 0));
            video.putExtra("ACTION", "NOTIFICATION");
            // A service has no task of its own, so the activity has to be started in a new task.
            video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(video);
        } else if ("right".equals(intent.getAction())) {
            AppGlobals.from_notify_telemedicine = false;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("decline"));
        }
    }
}
