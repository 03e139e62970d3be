/*
 * Lets callers query, insert, update and delete rows by table name without holding a database
 * object. Each call opens the database it needs through SQLiteOpenHelper, which creates or
 * upgrades it on first open. Subclasses still supply onCreate and onUpgrade.
 */
package com.nhn.android.post.tools.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An SQLite helper whose table calls open the database as they need it: reads on the readable
 * database, changes on the writable one.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

	public BaseDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, databaseName, factory, version);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		// Grouping and having are always null. The caller must close the returned cursor.
		return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	public long insert(String table, ContentValues values) {
		// With a null column hack, an empty values set cannot be inserted. Like any failed insert,
		// it returns -1.
		return getWritableDatabase().insert(table, null, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// Returns the number of rows changed. A null where clause updates every row.
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		// Returns the number of rows removed. A null where clause deletes every row.
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}
}
