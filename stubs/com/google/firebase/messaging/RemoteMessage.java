/*
 * Stand-in for Firebase Cloud Messaging's push message (com.google.firebase:firebase-messaging, not served
 * here): the data of a data message, and the notification part of a notification message (none here).
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /** A data message with these keys and values. */
    public RemoteMessage(Map<String, String> data) {
        this.data = data;
        // Always null here, unlike Firebase's real notification messages.
        this.notification = null;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null for a data message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private String body;

        public String getBody() {
            return body;
        }
    }
}
