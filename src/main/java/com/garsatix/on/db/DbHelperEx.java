/*
 * Abstract SQLite helper: subclasses supply table creation and naming, and onCreate hands the new
 * database to onCreateTables. query reads through the readable database and returns the cursor for
 * the caller to close. replace, update and delete rethrow any failure as DbException. execSql lets
 * exceptions pass unchanged.
 */
package com.garsatix.on.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper base of DbHelper: creates the tables through onCreateTables, and wraps the
 * writes so that a failure reaches the caller as a DbException.
 */
public abstract class DbHelperEx extends SQLiteOpenHelper {

    public DbHelperEx(Context context, String name, int version) {
        // The null is the cursor factory, so the default cursors are used.
        super(context, name, null, version);
    }

    public abstract void onCreateTables(SQLiteDatabase db);

    public abstract int getDbCurrentVersion();

    public abstract String getDbName();

    @Override
    public void onCreate(SQLiteDatabase db) {
        onCreateTables(db);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        // Group by and having are always null.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public long replace(String table, ContentValues values, String nullColumnHack) throws DbException {
        try {
            // An empty nullColumnHack is passed as null. replaceOrThrow inserts the row, replacing
            // any row it conflicts with, and returns the new row ID.
            return getWritableDatabase().replaceOrThrow(table, nullColumnHack == null || nullColumnHack.isEmpty() ? null : nullColumnHack, values);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) throws DbException {
        try {
            return getWritableDatabase().update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) throws DbException {
        try {
            return getWritableDatabase().delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void execSql(String sql) {
        getWritableDatabase().execSQL(sql);
    }
}
