package com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util;

/**
 * Helpers of the live chat.
 */
public class Util {

    /** The conversation's reference for the two numbers, the same for either order. */
    public static String create_firebase_reference(String first, String second, int appId) {
        // A missing number counts as empty, giving a reference that starts with an underscore.
        String a = first == null ? "" : first;
        String b = second == null ? "" : second;
        // a number with its country code ("+91" + ten digits) is the same person as its last ten digits
        a = a.length() > 10 ? a.substring(a.length() - 10) : a;
        b = b.length() > 10 ? b.substring(b.length() - 10) : b;
        // Lower number first: 9876543210 and 9123456789 give 9123456789_9876543210_ plus the id,
        // in either order.
        return a.compareTo(b) <= 0 ? a + "_" + b + "_" + appId : b + "_" + a + "_" + appId;
    }
}
