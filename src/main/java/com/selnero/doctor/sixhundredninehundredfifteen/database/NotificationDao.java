/*
 * Stores channel notifications in the table named by TABLE_NAME and counts unread ones, keyed by
 * an integer channel id. One instance per process wraps DatabaseMgr and uses its shared connection
 * for every call. addNotification writes a Message as a row with is_read set to 0.
 * updateReadStatus sets that flag for all rows of a channel, and the count methods count rows
 * still at 0, either for one channel or across all of them.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnero.doctor.sixhundredninehundredfifteen.firebase.Message;

import java.util.ArrayList;

public class NotificationDao {

    public static final String TABLE_NAME = "notification";
    public static final String NOTIFICATION_ID = "id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String NOTIFICATION_COUNT = "count";
    public static final String IS_READ = "is_read";
    public static final String[] field = new String[]{
            NOTIFICATION_ID,
            CHANNEL_ID,
            TITLE,
            MESSAGE,
            NOTIFICATION_COUNT,
            IS_READ
    };
    private static NotificationDao instance = null;
    private DatabaseMgr databaseMgr = null;

    private NotificationDao(Context context) {
        databaseMgr = DatabaseMgr.getInstance(context);
    }

    /**
     * The context from the first call reaches DatabaseMgr; later contexts are not used.
     */
    public static NotificationDao getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationDao(context);
        }
        return instance;
    }
    public int getUnReadCount(int channel_id) {
        int totalCount = 0;
        try {

            // The channel id is placed in the SQL as quoted text. Integer affinity makes '5' match
            // a stored 5. A null cursor makes getCount throw, which the catch turns into 0.
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + NotificationDao.CHANNEL_ID + "='" + channel_id + "' AND " + NotificationDao.IS_READ + " ='0' ", null);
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
            // Same count as getUnReadCount, over every channel.
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + NotificationDao.IS_READ + " ='0' ", null);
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
        // A null Message passes a null list, so nothing is written and -1 comes back. Otherwise
        // the result is the new row id.
        return databaseMgr.insertInDB(NotificationDao.TABLE_NAME, contentValuesArrayList);
    }


    public int updateReadStatus(int is_read, int channel_id) {
        int status_update = 0;
        try {
            ContentValues cv_updt = new ContentValues();
            cv_updt.put(NotificationDao.IS_READ, is_read);

            // Channel 0 is treated as no channel: nothing is updated and 0 is returned.
            if (channel_id != 0) {
                String whereClause_updt = NotificationDao.CHANNEL_ID + "='" + channel_id + "'";
                status_update = databaseMgr.updateTable(TABLE_NAME, cv_updt,
                        whereClause_updt, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status_update;
    }

    public boolean deleteSubscriber(final Long subscriberId) {
        String whereClause = NotificationDao.NOTIFICATION_ID + "='" + subscriberId + "'";
        boolean status = false;
        // True only if exactly one row with that id was deleted; no match (0) and an error (-1)
        // both give false.
        if (databaseMgr.deleteTableRow(TABLE_NAME, whereClause, null) == 1) {
            status = true;
        }
        return status;
    }


    private ContentValues getContentValueObj(Message notification) {
        ContentValues values = null;
        if (notification != null) {
            values = new ContentValues();
            // channel_id is required by the table, so a Message without one fails the insert.
            values.put(NotificationDao.CHANNEL_ID, notification.getChannel_id());
            values.put(NotificationDao.MESSAGE, notification.getMessage());
            values.put(NotificationDao.TITLE, notification.getTitle());
            values.put(NotificationDao.NOTIFICATION_COUNT, notification.getCount());
            values.put(NotificationDao.IS_READ, 0);
        }
        return values;
    }


}
