/*
 * Stores chat notifications in the table named by TABLE_NAME and counts unread ones, keyed by a
 * firebase reference string. One instance per process wraps DatabaseMgr, so every read and write
 * goes through the shared connection. addNotification turns a Message into a row with is_read set
 * to 0. updateReadStatus sets that flag on every row with a given reference, and the two count
 * methods count the rows still at 0.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnero.doctor.sixhundredninehundredfifteen.firebase.Message;

import java.util.ArrayList;

public class NotificationChatDao {

    public static final String TABLE_NAME = "notificationchat";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String NOTIFICATION_COUNT = "count";
    public static final String IS_READ = "is_read";
    public static final String firebase_reference = "firebase_reference";
    public static final String[] field = new String[]{
            ID,
            TITLE,
            MESSAGE,
            NOTIFICATION_COUNT,
            IS_READ,
            firebase_reference
    };
    private static NotificationChatDao instance = null;
    private DatabaseMgr databaseMgr = null;

    private NotificationChatDao(Context context) {
        databaseMgr = DatabaseMgr.getInstance(context);
    }

    /**
     * The first caller's context is passed on to DatabaseMgr; contexts given on later calls are
     * not used.
     */
    public static NotificationChatDao getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationChatDao(context);
        }
        return instance;
    }

    public int getUnReadCount(String firebase_reference) {
        int totalCount = 0;
        try {

            // Counts by selecting every matching row and calling getCount. The text '0' matches
            // the integer 0 stored by addNotification because the INTEGER affinity of is_read
            // converts the literal. A null reference becomes the text "null" through
            // String.valueOf.
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + NotificationChatDao.firebase_reference + "=? AND " + NotificationChatDao.IS_READ + " ='0' ", new String[]{String.valueOf(firebase_reference)});
            // If rawQuery returned null, getCount throws; the catch logs it and the method returns
            // 0.
            totalCount = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalCount;
    }

    public int getTotalCount() {
        int totalCount = 0;
        try {
            // Same unread count as getUnReadCount, but across all references.
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + NotificationChatDao.IS_READ + " ='0' ", null);
            totalCount = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalCount;
    }


    public long addNotification(Message notification) {
        ArrayList<ContentValues> contentValuesArrayList = null;
        if (notification != null) {
            contentValuesArrayList = new ArrayList<ContentValues>();
            ContentValues values = getContentValueObj(notification);
            contentValuesArrayList.add(values);
        }
        // A null Message leaves the list null, which insertInDB answers with -1 and no write.
        // Otherwise the result is the new row id.
        return databaseMgr.insertInDB(NotificationChatDao.TABLE_NAME, contentValuesArrayList);
    }


    public int updateReadStatus(int is_read, String firebase_reference) {
        int status_update = 0;
        try {
            ContentValues cv_updt = new ContentValues();
            cv_updt.put(NotificationChatDao.IS_READ, is_read);

            // A null reference skips the update and returns 0, so it never touches every row.
            if (firebase_reference != null) {
                String whereClause_updt = NotificationChatDao.firebase_reference + "=?";
                status_update = databaseMgr.updateTable(TABLE_NAME, cv_updt,
                        whereClause_updt, new String[]{firebase_reference});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status_update;
    }

    public boolean deleteSubscriber(final Long subscriberId) {
        String whereClause = NotificationChatDao.ID + "='" + subscriberId + "'";
        boolean status = false;
        // True only when exactly one row with this id was deleted. A missing id returns 0, and an
        // error returns -1; both give false.
        if (databaseMgr.deleteTableRow(TABLE_NAME, whereClause, null) == 1) {
            status = true;
        }
        return status;
    }


    private ContentValues getContentValueObj(Message notification) {
        ContentValues values = null;
        if (notification != null) {
            values = new ContentValues();
            values.put(NotificationChatDao.MESSAGE, notification.getMessage());
            values.put(NotificationChatDao.TITLE, notification.getTitle());
            values.put(NotificationChatDao.NOTIFICATION_COUNT, notification.getCount());
            // Every new row starts unread; updateReadStatus is the only method here that changes
            // this.
            values.put(NotificationChatDao.IS_READ, 0);
            values.put(NotificationChatDao.firebase_reference, notification.getFirebase_reference());

        }
        return values;
    }


}
