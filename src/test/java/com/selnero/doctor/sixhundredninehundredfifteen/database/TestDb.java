package com.selnero.doctor.sixhundredninehundredfifteen.database;

import com.google.firebase.database.FirebaseDatabase;
import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;

import java.lang.reflect.Field;

/**
 * A fresh local database and Firebase stand-in for each test: the DAO singletons outlive Robolectric's
 * application, whose database files are new per test.
 */
public class TestDb {

    public static void reset() throws Exception {
        // The previous test's database is closed before its singleton is dropped.
        Field db = DatabaseMgr.class.getDeclaredField("dbObj");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((DatabaseMgr) db.get(null)).sqLiteDb.close();
        }
        // Nulls every static field typed as its own class, which holds each singleton instance, so
        // the next getInstance builds a new one.
        for (Class<?> c : new Class<?>[]{DatabaseMgr.class, ChatDao.class, NotificationDao.class, NotificationChatDao.class, OfflineMessages.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Re-read after the reset so AppGlobals doesn't keep the previous root reference.
        FirebaseDatabase.reset();
        AppGlobals.mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
    }
}
