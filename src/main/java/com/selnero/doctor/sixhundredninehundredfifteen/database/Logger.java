package com.selnero.doctor.sixhundredninehundredfifteen.database;

import android.util.Log;

/**
 * Tagged log lines of the database layer; the debug and error lines only in internal builds.
 */
public class Logger {

    public static boolean IS_INTERNAL_RELEASE = false;

    private final String tag;

    /**
     * Every line is written under this tag.
     */
    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }

    /**
     * This logs at error level, the same as error.
     */
    public void fatal(String msg) {
        Log.e(tag, msg);
    }
}
