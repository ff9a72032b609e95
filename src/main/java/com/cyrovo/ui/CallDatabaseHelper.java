/*
 * Creates the call log database at version 1 on its first open; both tables share one column
 * layout, so a reader of either can use the same projection.
 */
package com.cyrovo.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The call log: one table for incoming and one for outgoing calls, each row a call's contact name,
 * number, time and date as PhoneStateReceiver writes them.
 */
public final class CallDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "calls.db";

    public CallDatabaseHelper(Context context) {
        // The null cursor factory gives plain cursors; onUpgrade leaves the tables as they are
        // when the version rises.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column but id is TEXT, so times and dates keep the exact strings the writer
        // formed, and id gives insertion order for newest-first queries.
        db.execSQL("CREATE TABLE incomingCalls (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phoneNumber TEXT, time TEXT, date TEXT)");
        db.execSQL("CREATE TABLE outgoingCalls (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phoneNumber TEXT, time TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
