/*
 * Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging, not served here):
 * the app's push service subclasses it and gets each push in onMessageReceived, which the messaging library
 * (here: a test or a tool) calls with the push's RemoteMessage.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each push that arrives. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
