/*
 * Defines the SQLite schema for the app's local database. SQLiteOpenHelper calls onCreate when the
 * database file is first made, and onUpgrade when the stored version is below DB_VERSION. onCreate
 * runs seven CREATE TABLE IF NOT EXISTS statements, so running it again on an existing database
 * leaves tables already present untouched; onUpgrade relies on this by dropping one table and then
 * calling onCreate. Table names come from TableType. Column names are either literals or the
 * constants of NotificationDao and NotificationChatDao, and they must stay in step with the
 * columns those DAOs read and write.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade the next time an older database is
     * opened. Because every table is created with IF NOT EXISTS, a column added to the CREATE
     * statement of a table that already exists on a device is not added by onCreate.
     */
    public static final int DB_VERSION = 10; //increase the db version for changing the db
    public Context ctx = null;

    public DBHelper(Context context) {
        // The file name is DatabaseMgr.DB_NAME, and passing no CursorFactory means default cursors
        // are used.
        super(context, DatabaseMgr.DB_NAME, null, DB_VERSION);
        this.ctx = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // None of these statements declares a foreign key, so the order of the calls carries no
        // dependency; each call only creates its table if it is missing.
        createChannelTable(db);
        createSubscriberTable(db);
        createOfflineMessageTable(db);
        createNOTIFICATIONTable(db);
        createChatNotificationTable(db);
        createChatTable(db);
        createChatMessageTable(db);
    }

    /**
     * SQLite derives affinity from the declared type name. LONG columns get NUMERIC affinity,
     * while VARCHAR, CHAR and TEXT columns get TEXT affinity; no length limit is enforced.
     */
    private void createChannelTable(SQLiteDatabase db) {
        String tableStr = "CREATE TABLE IF NOT EXISTS " + TableType.ChannelTable.getTableName() + " ("
                + "record_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE , "
                + "channel_id LONG, "
                + "user_id LONG, "
                + "channel_name VARCHAR NOT NULL, "
                + "channel_image VARCHAR , "
                + "channel_desc VARCHAR , "
                + "channel_status CHAR , "
                + "allow_sms CHAR , "
                + "added_on VARCHAR NOT NULL, "
                + "modified VARCHAR NOT NULL, "
                + "is_mute CHAR , "
                + "is_push CHAR , "
                + "subscriber_id LONG , "
                + "subscriber_str TEXT , "
                + "image_path VARCHAR , "
                + "topic_name VARCHAR , "
                + "is_searchable VARCHAR , "
                + "is_publish_mbroadcast VARCHAR , "
                + "is_favourite VARCHAR , "
                + "unread_count LONG , "
                + "pending_status INTEGER, "
                + "is_subscribe INTEGER, "//isSubscribed
                + "subscribers_count LONG "//totalSubscription
                + ");";
        db.execSQL(tableStr);
    }

    /**
     * subscriber_id is a primary key without AUTOINCREMENT, so callers must supply it. channel_id
     * must be present on every row.
     */
    private void createSubscriberTable(SQLiteDatabase db) {
        String tableStr = "CREATE TABLE IF NOT EXISTS " + TableType.SubscriberTable.getTableName() + " ("
                + "subscriber_id LONG PRIMARY KEY NOT NULL ON CONFLICT REPLACE, "
                + "channel_id LONG NOT NULL, "
                + "name VARCHAR , "
                + "mobile VARCHAR , "
                + "image VARCHAR , "
                + "added_on VARCHAR" + ");";
        db.execSQL(tableStr);
    }

    /**
     * Columns are named by NotificationDao constants. Renaming one of those constants changes the
     * column only in newly created databases.
     */
    private void createNOTIFICATIONTable(SQLiteDatabase db) {
        String tableStr = "CREATE TABLE IF NOT EXISTS " + TableType.NOTIFICATIONTable.getTableName() + " ("
                + NotificationDao.NOTIFICATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, "
                + NotificationDao.CHANNEL_ID + " INTEGER NOT NULL, "
                + NotificationDao.MESSAGE + " VARCHAR , "
                + NotificationDao.IS_READ + " INTEGER , "
                + NotificationDao.NOTIFICATION_COUNT + " INTEGER , "
                + NotificationDao.TITLE + " VARCHAR" + ");";
        db.execSQL(tableStr);
    }

    private void createChatNotificationTable(SQLiteDatabase db) {
        // This table uses NotificationDao.TITLE for its title column; it holds "title", the same
        // value as NotificationChatDao.TITLE, which is the key NotificationChatDao writes.
        // firebase_reference is NOT NULL, so an insert without it fails, and SQLiteDatabase.insert
        // then returns -1.
        String tableStr = "CREATE TABLE IF NOT EXISTS " + TableType.NotificationChatTable.getTableName() + " ("
                + NotificationChatDao.ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, "
                + NotificationChatDao.MESSAGE + " VARCHAR , "
                + NotificationChatDao.IS_READ + " INTEGER , "
                + NotificationChatDao.firebase_reference + " VARCHAR NOT NULL , "
                + NotificationChatDao.NOTIFICATION_COUNT + " INTEGER , "
                + NotificationDao.TITLE + " VARCHAR" + ");";
        db.execSQL(tableStr);
    }

    private void createChatMessageTable(SQLiteDatabase db) {
        // Each stored message is tied to a chat through the free-text chat_reference column.
        String tableStr = "CREATE TABLE IF NOT EXISTS " + TableType.CHATMESSAGETABLE.getTableName() + " ("
                + "message_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, "
                + "message VARCHAR , "
                + "chat_reference VARCHAR" + ");";
        db.execSQL(tableStr);
    }

    private void createOfflineMessageTable(SQLiteDatabase db) {
        // Statuses and ids are stored as text. date_time is declared with the type name Long,
        // which also gives it NUMERIC affinity.
        String tableStr = "CREATE TABLE IF NOT EXISTS " + TableType.OFFLINEMESSAGETABLE.getTableName() + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, "
                + "message_string VARCHAR , "
                + "message_status VARCHAR , "
                + "unique_msg_id VARCHAR , "
                + "firebase_key VARCHAR , "
                + "isOpen VARCHAR , "
                + "msg_from_status VARCHAR , "
                + "msgToStatus VARCHAR , "
                + "doctor_id VARCHAR , "
                + "patient_id VARCHAR , "
                + "date_time Long , "
                + "chat_reference VARCHAR"
                + ");";
        db.execSQL(tableStr);
    }

    /**
     * This is the only create method that is public, so it can also be called from outside
     * onCreate. If the table already exists, the call does nothing.
     */
    public void createChatTable(SQLiteDatabase db) {
        String tableStr = "CREATE TABLE IF NOT EXISTS " + TableType.ChatTable.getTableName() + " ("
                + "notification_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, "
                + "channel_id INTEGER NOT NULL, "
                + "module_type VARCHAR , "
                + "app_id INTEGER , "
                + "child_id INTEGER , "
                + "service_id INTEGER , "
                + "chat_notification_id INTEGER , "
                + "module_type_id INTEGER , "
                + "module_title VARCHAR , "
                + "image VARCHAR , "
                + "to_username VARCHAR , "
                + "is_read INTEGER , "
                + "firebase_token VARCHAR , "
                + "module_description VARCHAR , "
                + "chat_reference VARCHAR , "
                + "from_number VARCHAR , "
                + "day_type VARCHAR , "
                + "flag VARCHAR , "
                + "role VARCHAR , "
                + "transaction_id VARCHAR , "
                + "doctor_id VARCHAR , "
                + "patient_id VARCHAR , "
                + "post_visit_id VARCHAR , "
                + "notification_for VARCHAR , "
                + "notification_date VARCHAR , "
                + "to_number VARCHAR" + ");";
        db.execSQL(tableStr);
    }

    /*
     * Drops the legacy global_notification table; the remaining tables are
     * created if they don't exist yet
     * */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS stops the drop from failing on databases that never had this table.
        db.execSQL("DROP TABLE IF EXISTS global_notification");

        //Recreate tables
        onCreate(db);
    }
}
