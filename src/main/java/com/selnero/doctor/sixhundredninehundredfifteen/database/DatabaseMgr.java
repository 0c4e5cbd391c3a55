/*
 * Holds the process-wide handle to the app's SQLite database and wraps the common operations on
 * it. getInstance builds one DatabaseMgr on first use; it creates a DBHelper and opens the
 * connections, which triggers schema creation or upgrade. The DAO classes get the manager through
 * getInstance and call its insert, query, update, delete and clear methods, all of which run on
 * the shared instance's writable connection. Exceptions are caught and logged, so callers receive
 * a value such as -1, 0 or a null Cursor instead.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseMgr {
    private String TAG = "Database";
    private static DatabaseMgr dbObj = null;
    private Logger logger = null;
    private Context context = null;
    /**
     * Every method in this class uses sqLiteDb. sqLiteDbRO is public for callers that want to read
     * through it.
     */
    public SQLiteDatabase sqLiteDb = null;
    public SQLiteDatabase sqLiteDbRO = null; //Required for db reading

    /**
     * This is the file name handed to DBHelper. Changing it makes the app open a new, empty
     * database file instead of upgrading the existing one.
     */
    public static String DB_NAME = "mbdb2.pk";    // DataBase name

    private DatabaseMgr() {
    }

    /**
     * This method is used to get instance of DatabaseMgr.
     *
     * @return DatabaseMgr is returned
     */
    public static synchronized DatabaseMgr getInstance(Context context) {
        // Synchronized, so two threads arriving first share one instance.
        if (dbObj == null) {
            // init runs before the instance is returned, so the first caller's context opens the
            // database; the context passed on later calls is ignored.
            dbObj = new DatabaseMgr();
            // Passing a null logger makes init create its own Logger tagged with TAG.
            dbObj.init(context, null);
        }
        return dbObj;
    }

    /**
     * This object should be created before creating the object of any other manager.
     *
     * @param context
     * @return boolean
     */
    public boolean init(Context context, Logger logObj) {
        // A null context returns false and opens nothing. getInstance ignores this result and
        // keeps the instance anyway.
        if (null == context) return false;
        if (logObj == null) {
            this.logger = new Logger(TAG);
        } else {
            this.logger = logObj;
        }
        this.context = context;
        createDatabase();
        if (Logger.IS_INTERNAL_RELEASE)
            logger.debug("init() : initialized successfully ");
        return true;
    }

    /**
     * This method will create, new database if not present otherwise will open
     * the existing one.
     */
    private boolean createDatabase() {
        if (Logger.IS_INTERNAL_RELEASE) {
            logger.debug("creating db");
        }
        DBHelper dbHelper = new DBHelper(context);
        // This call runs DBHelper.onCreate when the file is new, or onUpgrade when its version is
        // below DB_VERSION.
        sqLiteDb = dbHelper.getWritableDatabase();
        sqLiteDbRO = dbHelper.getReadableDatabase();
        sqLiteDb.setPageSize(4096);
        return true;
    }

    /**
     * This method will be used to insert content values in table.
     *
     * @param tabName
     * @param cv
     * @return long
     */
    public long insertInDB(String tabName, ArrayList<ContentValues> cv) {
        // All rows are inserted inside one transaction. ret ends up holding the result of the last
        // insert: for example, rows given ids 5, 6 and 7 return 7, and -1 is returned if the last
        // insert failed.
        long ret = -1;
        if (cv != null) {
            try {
                dbObj.sqLiteDb.beginTransaction();
                for (ContentValues cv_details : cv) {
                    // A null element returns 0 at once. The finally block still runs, so rows
                    // inserted before it are committed.
                    if (cv_details == null) {
                        return 0;
                    }
                    try {
                        ret = dbObj.sqLiteDb.insert(tabName, null, cv_details);
                    } catch (Exception e) {
                        Log.v("insertInDB()", "Exception is : " + e);
                    }
                }
            } catch (Exception e) {
                Log.v("insertInDB()", "Exception is : " + e);
            } finally {
                // The transaction is marked successful on every path out of the try, so rows
                // written before a failure are committed rather than rolled back.
                dbObj.sqLiteDb.setTransactionSuccessful();
                dbObj.sqLiteDb.endTransaction();
            }
        }
        return ret;
    }

    /**
     * Single-row insert with CONFLICT_REPLACE: a row that clashes on its key or on a unique column
     * is deleted and replaced. Returns the new row id, or -1.
     */
    public long insertInDB(String tabName, ContentValues contentValues) {
        long ret = -1;
        if (contentValues != null) {
            try {
                ret = dbObj.sqLiteDb.insertWithOnConflict(tabName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
                Log.v("insertInDB()", "Exception is : " + e);
            }
        }
        return ret;
    }

    public int insertIntoDBForGroup(TableType tab_name, ContentValues[] cv) {
        // Returns how many rows were written, not a row id. For example, four values where one
        // fails on a constraint give 3.
        int ret = 0;
        if (cv != null) {
            try {
                dbObj.sqLiteDb.beginTransaction();

                for (ContentValues cv_details : cv) {
                    /**
                     * A null entry stops the insert and returns 0
                     */
                    if (cv_details == null) {
                        return 0;
                    }
                    try {
                        // ret counts rows written; insert reports a failed row by returning -1.
                        if (sqLiteDb.insert(tab_name.getTableName(),
                                null, cv_details) != -1) {
                            ret++;
                        }
                    } catch (Exception ex) {
                        if (Logger.IS_INTERNAL_RELEASE) {
                            logger.error("Databse::insertInDB:: exception::  " + ex);
                        }
                    }
                }
            } finally {
                dbObj.sqLiteDb.setTransactionSuccessful();
                dbObj.sqLiteDb.endTransaction();

            }
        }
        return ret;
    }

    /**
     * This method will be used to query from the db.
     *
     * @param tableName
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @return Cursor
     */
    public Cursor queryTable(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Returns null when the query throws, so callers must check before reading. The caller
        // owns the returned Cursor and has to close it.
        Cursor cursor = null;
        try {
            cursor = dbObj.sqLiteDb.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            logger.fatal("queryTable() : Exception is : " + e);
        }
        return cursor;
    }

    public int updateTable(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        int ret = -1;
        try {
            // Returns the number of rows changed: 0 when the where clause matches nothing, and -1
            // when the update throws.
            ret = dbObj.sqLiteDb.update(tableName, values, whereClause, whereArgs);
        } catch (Exception e) {
            logger.fatal("updateTable() : Exception is : " + e);
        }
        return ret;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // selectionArgs are bound to the ? placeholders in sql; pass null when the query has
            // none.
            cursor = dbObj.sqLiteDb.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            logger.fatal("rawQuery() : Exception is : " + e);
        }
        return cursor;
    }

    public int deleteTableRow(String tableName, String whereClause, String[] whereArgs) {
        int ret = -1;
        try {
            // Returns the number of rows deleted. A null whereClause deletes every row in the
            // table.
            ret = dbObj.sqLiteDb.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            if (Logger.IS_INTERNAL_RELEASE) {
                logger.error("deleteTableRow() : Exception is : " + e);
            }
        }
        return ret;
    }

    public void clearDbTable(String tableName) {
        try {
            String sql = "DELETE FROM " + tableName;
            dbObj.sqLiteDb.execSQL(sql);
            // Removing the table's entry from sqlite_sequence makes the next AUTOINCREMENT key
            // start again from 1. For a table without AUTOINCREMENT there is no such entry, and
            // this delete matches nothing.
            sql = "DELETE FROM sqlite_sequence WHERE  name='" + tableName + "'";
            dbObj.sqLiteDb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
