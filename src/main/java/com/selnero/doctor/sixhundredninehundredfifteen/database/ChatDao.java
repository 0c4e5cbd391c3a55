/*
 * Reads and writes the chat table through the shared DatabaseMgr. It inserts one row per
 * ChatModel, counts unread rows for badges, flips the read flag by conversation or by single row,
 * deletes rows, and maps whole rows back into ChatModel. Every query is raw SQL with the table
 * name joined in and values bound as ? arguments. The read methods catch any exception, print it
 * and return what they had so far (0, or a partial or empty list), so callers cannot tell an error
 * from no data. Get it through getInstance.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatModel;

import java.util.ArrayList;

/**
 * The stored notifications (chat table): one row per push kept for the lists, unread (is_read 0) until
 * opened; chat rows carry the conversation's chat_reference.
 */
public class ChatDao {

    /**
     * Resolved once, when the class loads, from TableType.ChatTable, giving "chat".
     */
    public static final String TABLE_NAME = TableType.ChatTable.getTableName();
    /**
     * Built lazily by getInstance and then kept. Only the first caller's Context reaches
     * DatabaseMgr.getInstance; later Contexts are ignored.
     */
    private static ChatDao instance = null;
    private DatabaseMgr databaseMgr = null;

    private ChatDao(Context context) {
        databaseMgr = DatabaseMgr.getInstance(context);
    }

    public static ChatDao getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDao(context);
        }
        return instance;
    }

    public long addNotification(ChatModel notification) {
        // A null notification leaves this list null, and it is handed to insertInDB as null. In
        // that case the returned value is whatever insertInDB gives for a null list.
        ArrayList<ContentValues> contentValuesArrayList = null;
        if (notification != null) {
            contentValuesArrayList = new ArrayList<ContentValues>();
            contentValuesArrayList.add(getContentValueObj(notification));
        }
        return databaseMgr.insertInDB(TABLE_NAME, contentValuesArrayList);
    }

    public boolean is_chatref_exist(String chat_reference) {
        // Any row of the conversation counts, whether read or not.
        return count("chat_reference=?", chat_reference) > 0;
    }

    /** The notification id kept for the conversation, 0 when none. */
    public int get_chat_notification_id(String chat_reference) {
        int id = 0;
        try {
            // Takes chat_notification_id from the conversation's row with the highest
            // notification_id, so after several pushes for one chat the latest value wins. If
            // there is no row, or an exception occurs, the initial 0 is returned.
            Cursor cursor = databaseMgr.rawQuery("SELECT chat_notification_id FROM " + TABLE_NAME
                    + " WHERE chat_reference=? ORDER BY notification_id DESC LIMIT 1", new String[]{chat_reference});
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /** Unread notifications of every kind: the badge count. */
    public int getTotalCount() {
        // Counts rows across all module types. For example, two unread chat rows plus one unread
        // row of another type gives 3.
        return count("is_read=0");
    }

    public int getUnReadCount(String chat_reference) {
        return count("chat_reference=? AND is_read=0", chat_reference);
    }

    public int getUnreadModuleTypeCount(String module_type) {
        // COLLATE NOCASE applies only to the module_type comparison, so "Chat" and "CHAT" match
        // alike. is_read must still be 0.
        return count("module_type=? COLLATE NOCASE AND is_read=0", module_type);
    }

    /** Marks every notification of the conversation. */
    public int updateChatReadStatus(int is_read, String chat_reference) {
        ContentValues cv = new ContentValues();
        cv.put("is_read", is_read);
        // Every row sharing the chat_reference changes at once, whatever its current flag. The
        // flag is written as an int here and read back as text by getModel.
        return databaseMgr.updateTable(TABLE_NAME, cv, "chat_reference=?", new String[]{chat_reference});
    }

    /** Marks the one notification; the third argument (0 at every caller) is not used. */
    public int updateReadStatus(int is_read, int notification_id, int unused) {
        ContentValues cv = new ContentValues();
        cv.put("is_read", is_read);
        // Matches the row key, passed as a string selection argument.
        return databaseMgr.updateTable(TABLE_NAME, cv, "notification_id=?", new String[]{String.valueOf(notification_id)});
    }

    public int deleteChat(String chat_reference) {
        return databaseMgr.deleteTableRow(TABLE_NAME, "chat_reference=?", new String[]{chat_reference});
    }

    public int deleteOther(int notification_id) {
        // Removes a single row by its notification_id, whereas deleteChat drops every row of a
        // conversation.
        return databaseMgr.deleteTableRow(TABLE_NAME, "notification_id=?", new String[]{String.valueOf(notification_id)});
    }

    /** The stored notifications, newest first: all of them, or those of one module type. */
    public ArrayList<ChatModel> getNotificationList(String module_type) {
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        try {
            // With a null module_type, every row is returned. Otherwise the type matches
            // case-insensitively. "Newest" here means highest notification_id.
            Cursor cursor = module_type == null
                    ? databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY notification_id DESC", null)
                    : databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE module_type=? COLLATE NOCASE ORDER BY notification_id DESC", new String[]{module_type});
            while (cursor.moveToNext()) {
                list.add(getModel(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Counts by fetching every matching row and taking the cursor's row count. The where fragment
     * is pasted in verbatim, while values go through args; with no args, as in getTotalCount, the
     * varargs array is empty.
     */
    private int count(String where, String... args) {
        int totalCount = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + where, args);
            totalCount = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalCount;
    }

    /**
     * Maps a model onto the chat table's columns. notification_id is not written, and the model's
     * own is_read is ignored.
     */
    private ContentValues getContentValueObj(ChatModel m) {
        ContentValues values = new ContentValues();
        values.put("channel_id", m.getChannel_id());
        values.put("module_type", m.getModule_type());
        values.put("app_id", m.getApp_id());
        values.put("child_id", m.getChild_id());
        values.put("service_id", m.getService_id());
        values.put("chat_notification_id", m.getChat_notification_id());
        values.put("module_type_id", m.getModule_type_id());
        values.put("module_title", m.getModule_title());
        // The model's chat_image is stored under the column name image, and getModel maps it back
        // the same way.
        values.put("image", m.getChat_image());
        values.put("to_username", m.getTo_username());
        // New notifications start unread.
        values.put("is_read", 0);
        values.put("firebase_token", m.getFirebase_token());
        values.put("module_description", m.getModule_description());
        values.put("chat_reference", m.getChat_reference());
        values.put("from_number", m.getFrom_number());
        values.put("day_type", m.getDay_type());
        values.put("flag", m.getFlag());
        values.put("role", m.getRole());
        values.put("transaction_id", m.getTransaction_id());
        values.put("doctor_id", m.getDoctor_id());
        values.put("patient_id", m.getPatient_id());
        values.put("post_visit_id", m.getPost_visit_id());
        values.put("notification_for", m.getNotification_for());
        values.put("notification_date", m.getNotification_date());
        values.put("to_number", m.getTo_number());
        return values;
    }

    /**
     * Looks each column up by name, so it needs a cursor over SELECT *, as getNotificationList
     * supplies.
     */
    private ChatModel getModel(Cursor c) {
        ChatModel m = new ChatModel();
        m.setNotification_id(c.getInt(c.getColumnIndex("notification_id")));
        m.setChannel_id(c.getInt(c.getColumnIndex("channel_id")));
        m.setModule_type(c.getString(c.getColumnIndex("module_type")));
        m.setApp_id(c.getInt(c.getColumnIndex("app_id")));
        m.setChild_id(c.getInt(c.getColumnIndex("child_id")));
        m.setService_id(c.getInt(c.getColumnIndex("service_id")));
        m.setChat_notification_id(c.getInt(c.getColumnIndex("chat_notification_id")));
        m.setModule_type_id(c.getInt(c.getColumnIndex("module_type_id")));
        m.setModule_title(c.getString(c.getColumnIndex("module_title")));
        m.setChat_image(c.getString(c.getColumnIndex("image")));
        m.setTo_username(c.getString(c.getColumnIndex("to_username")));
        // Read with getString, so the integer flag arrives as text such as "0" or "1".
        m.setIs_read(c.getString(c.getColumnIndex("is_read")));
        m.setFirebase_token(c.getString(c.getColumnIndex("firebase_token")));
        m.setModule_description(c.getString(c.getColumnIndex("module_description")));
        m.setChat_reference(c.getString(c.getColumnIndex("chat_reference")));
        m.setFrom_number(c.getString(c.getColumnIndex("from_number")));
        m.setDay_type(c.getString(c.getColumnIndex("day_type")));
        m.setFlag(c.getString(c.getColumnIndex("flag")));
        m.setRole(c.getString(c.getColumnIndex("role")));
        m.setTransaction_id(c.getString(c.getColumnIndex("transaction_id")));
        m.setDoctor_id(c.getString(c.getColumnIndex("doctor_id")));
        m.setPatient_id(c.getString(c.getColumnIndex("patient_id")));
        m.setPost_visit_id(c.getString(c.getColumnIndex("post_visit_id")));
        m.setNotification_for(c.getString(c.getColumnIndex("notification_for")));
        m.setNotification_date(c.getString(c.getColumnIndex("notification_date")));
        m.setTo_number(c.getString(c.getColumnIndex("to_number")));
        return m;
    }
}
