/*
 * The SDK's one SQLite database (smt.db, version 3) and the calls the tables make on it. Creating it
 * creates the push-notification table, the inbox table and the event table; upgrading hands the
 * versions to the tables. getDatabase gives the open database, or null when it can't be opened.
 */
package app.inbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;

public final class DatabaseWrapper extends SQLiteOpenHelper {

    /** The database being created or upgraded, which the tables use before the helper returns it. */
    private SQLiteDatabase opening;

    public DatabaseWrapper(Context context) {
        super(context, "smt.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        opening = db;
        new NotificationTable(this).createTable();
        new AppInboxTable(this).createInboxTable();
        db.execSQL("CREATE TABLE IF NOT EXISTS smtEvents ( id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "payload TEXT NOT NULL, sent INTEGER NOT NULL DEFAULT 0 )");
        opening = null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        opening = db;
        new NotificationTable(this).upgradeTable(oldVersion, newVersion);
        new AppInboxTable(this).onUpgrade(oldVersion, newVersion);
        opening = null;
    }

    public SQLiteDatabase getDatabase() {
        if (opening != null) {
            return opening;
        }
        try {
            return getWritableDatabase();
        } catch (Throwable t) {
            Logger.error(t);
            return null;
        }
    }

    public Cursor rawQuery(String sql, String[] args) {
        SQLiteDatabase db = getDatabase();
        return db == null ? null : db.rawQuery(sql, args);
    }

    public int delete(String table, String where, String[] args) {
        SQLiteDatabase db = getDatabase();
        return db == null ? 0 : db.delete(table, where, args);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        SQLiteDatabase db = getDatabase();
        return db == null ? 0 : db.update(table, values, where, args);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = getDatabase();
        return db == null ? -1 : db.insert(table, nullColumnHack, values);
    }
}
