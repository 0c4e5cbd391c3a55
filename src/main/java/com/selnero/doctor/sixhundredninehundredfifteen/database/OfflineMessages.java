/*
 * Stores chat messages in the offline-message table through the shared DatabaseMgr and pages them
 * back out. Before inserting, add_message deletes any row with the same chat_reference and
 * firebase_key, so storing one message again leaves a single copy. get_row_with_limit returns only
 * the message text, newest first, filtered by conversation and by doctor and patient id; rows with
 * no ids are matched by passing "0". Get it through getInstance, which builds one instance on
 * first use.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.OfflineMessageModel;

import java.util.ArrayList;

/**
 * The chat messages kept on the device (offline-message table), per conversation reference; messages of a
 * post-visit chat also carry its doctor and patient ids, other chats none ("0").
 */
public class OfflineMessages {

    public static final String TABLE_NAME = TableType.OFFLINEMESSAGETABLE.getTableName();
    /**
     * Built lazily by getInstance. Only the first caller's Context is used.
     */
    private static OfflineMessages instance = null;
    private DatabaseMgr databaseMgr = null;

    private OfflineMessages(Context context) {
        databaseMgr = DatabaseMgr.getInstance(context);
    }

    public static OfflineMessages getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineMessages(context);
        }
        return instance;
    }

    public long add_message(long date_time, String message_string, String chat_reference, String unique_msg_id,
                            String msg_from_status, String msgToStatus, String message_status, String firebase_key,
                            String isOpen, String doctor_id, String patient_id) {
        ContentValues values = new ContentValues();
        values.put("date_time", date_time);
        values.put("message_string", message_string);
        values.put("chat_reference", chat_reference);
        values.put("unique_msg_id", unique_msg_id);
        values.put("msg_from_status", msg_from_status);
        values.put("msgToStatus", msgToStatus);
        values.put("message_status", message_status);
        values.put("firebase_key", firebase_key);
        values.put("isOpen", isOpen);
        values.put("doctor_id", doctor_id);
        values.put("patient_id", patient_id);
        // one row per conversation and database child key: a message copied again replaces its row
        databaseMgr.deleteTableRow(TABLE_NAME, "chat_reference=? AND firebase_key=?", new String[]{chat_reference, firebase_key});
        // Runs after the delete above, so the table never holds the old and new copy of the same
        // message together.
        return databaseMgr.insertInDB(TABLE_NAME, values);
    }

    /**
     * A page of the conversation's messages (of that doctor and patient), newest first; never null.
     */
    public ArrayList<OfflineMessageModel> get_row_with_limit(String chat_reference, int offset, int limit, String doctor_id, String patient_id) {
        ArrayList<OfflineMessageModel> list = new ArrayList<OfflineMessageModel>();
        try {
            // IFNULL turns a missing doctor_id or patient_id into '0', so messages outside a
            // post-visit chat are found by passing "0" for both; ids are compared as text. Rows
            // with equal date_time are ordered by id DESC to keep paging stable. For example,
            // offset 20 and limit 20 return the 21st to 40th newest messages.
            Cursor cursor = databaseMgr.rawQuery("SELECT message_string FROM " + TABLE_NAME
                            + " WHERE chat_reference=? AND IFNULL(doctor_id,'0')=? AND IFNULL(patient_id,'0')=?"
                            + " ORDER BY date_time DESC, id DESC LIMIT ? OFFSET ?",
                    new String[]{chat_reference, doctor_id, patient_id, String.valueOf(limit), String.valueOf(offset)});
            while (cursor.moveToNext()) {
                OfflineMessageModel model = new OfflineMessageModel();
                model.setMessage_string(cursor.getString(0));
                list.add(model);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
