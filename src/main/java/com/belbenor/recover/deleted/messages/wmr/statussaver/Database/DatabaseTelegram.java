/*
 * Stores captured chat messages in a local SQLite table and reads them back as lists of
 * ModelForInstagramChat. Each DatabaseTelegram builds a nested SQLiteOpenHelper that creates the
 * table when the file is first created and drops and recreates it when the version changes. The
 * opened database handle is a static field shared by every instance, so DatabaseOpen must run
 * before any query, insert or delete, and DatabaseClose on one instance closes it for all. The
 * read methods turn each cursor row into a model, and the write methods use insert, delete or raw
 * SQL.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForInstagramChat;

import java.util.ArrayList;

public class DatabaseTelegram {

    private static final String DATABASE_NAME = "telegramrecover.db";
    private static final String DATABASE_TABLE = "telegramchat";

    private static final int VERSION = 1;
    /**
     * Column constants carry backticks so they are quoted as identifiers wherever they are
     * concatenated into SQL or used as ContentValues keys.
     */
    private static final String ID = "`id`";
    private static final String Title = "`title`";
    private static final String TextMsg = "`txtMsg`";
    private static final String Date = "`date`";
    private static final String Time = "`time`";
    private static final String IsDeleted = "`isDeleted`";

    /**
     * Static, so it is shared across every DatabaseTelegram instance; it is null until
     * DatabaseOpen assigns it, and every method except isOpen dereferences it without a check.
     */
    private static SQLiteDatabase sqLiteDatabase;

    private databaseHandler helper;

    public DatabaseTelegram(Context context) {
        helper = new databaseHandler(context, DATABASE_NAME, null, VERSION);

    }

    /**
     * Deletes every row whose title equals any of the given values and returns the number of rows
     * removed. titles must hold at least one value, because a zero count makes makingPlaceholders
     * throw.
     */
    public long deleteMultipleGroupps(String[] titles) {
        return sqLiteDatabase.delete(
                DATABASE_TABLE, Title + " IN (" + makingPlaceholders(titles.length) + ")",
                titles);
    }

    /**
     * Builds one "?" followed by count-1 copies of ",?". For example, a count of 3 gives "?,?,?",
     * which is five characters and matches the initial capacity of 3*2-1.
     */
    private String makingPlaceholders(int count) {
        StringBuilder sb = new StringBuilder(count * 2 - 1);
        sb.append("?");
        for (int i = 1; i < count; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    public void DatabaseClose() {
        if (sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }

    public void DatabaseOpen() {
        // If getWritableDatabase throws, the shared handle falls back to a read-only database, so
        // later inserts and deletes through it cannot succeed.
        try {
            sqLiteDatabase = helper.getWritableDatabase();
        } catch (SQLiteException e) {
            sqLiteDatabase = helper.getReadableDatabase();
        }
    }

    public void DeleteAllRow() {
        sqLiteDatabase.delete(DATABASE_TABLE, null, null);
    }

    public void DeleteByID(int id) {
        // The id is an int concatenated into the statement, so only a number enters the SQL text,
        // and no count of removed rows is reported.
        sqLiteDatabase.execSQL("delete from " + DATABASE_TABLE + " where " + "id=" + id);
    }

    /**
     * Returns true when at least one row with exactly this title was removed.
     */
    public boolean DeleteGroupChat(String title) {
        return sqLiteDatabase.delete(DATABASE_TABLE,
                Title + "=?", new String[]{title}) > 0;
    }

    /**
     * Returns null, not an empty list, when the table has no rows or when the query throws.
     * Exceptions are swallowed, and the finally block always closes the cursor.
     */
    public ArrayList<ModelForInstagramChat> GetAllChate() {
        Cursor cursor = null;
        ArrayList<ModelForInstagramChat> arrayList = null;
        try {

            // DISTINCT is requested, but each row carries its unique id, so no rows collapse. No
            // ORDER BY is given, so rows come back in whatever order SQLite returns them.
            cursor = sqLiteDatabase
                    .query(true, DATABASE_TABLE, new String[]{

                            ID, Title, TextMsg, Time, Date, IsDeleted}, null, null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                arrayList = new ArrayList<>();

                while (!cursor.isAfterLast()) {

                    arrayList.add(new ModelForInstagramChat(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("title")),
                            cursor.getString(cursor.getColumnIndex("txtMsg")),
                            cursor.getString(cursor.getColumnIndex("time")),
                            cursor.getString(cursor.getColumnIndex("date")),
                            cursor.getInt(cursor.getColumnIndex("isDeleted")), false));
                    cursor.moveToNext();
                }
            }
            return arrayList;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }


    /**
     * Returns true when no row has both this title and this exact message, and false when such a
     * row exists.
     */
    public boolean chatExistsAlready(String title, String msg) {
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT " + Title + " FROM " + DATABASE_TABLE + " WHERE " + Title + " = ?" + " AND " + TextMsg + " = ?", new String[]{title, msg});
        boolean isExist = cursor.getCount() <= 0;
        cursor.close();
        return isExist;
    }


    /**
     * Removes every row like DeleteAllRow, but through execSQL, so the number of deleted rows is
     * not available.
     */
    public void clear() {
        sqLiteDatabase.execSQL("delete from " + DATABASE_TABLE + ";");
    }


    /**
     * Same null-on-empty and swallowed-exception behaviour as GetAllChate, limited to rows whose
     * title matches exactly.
     */
    public ArrayList<ModelForInstagramChat> getGrouppChat(String title) {
        Cursor cursor = null;
        ArrayList<ModelForInstagramChat> arrayList = null;
        try {

            // Date and time are TEXT columns, so the descending sort compares them as strings.
            cursor = sqLiteDatabase
                    .query(true, DATABASE_TABLE, new String[]{ID, Title, TextMsg, Time, Date, IsDeleted}, Title + "= ?", new String[]{title}, null, null, Date + " DESC, " + Time + " DESC", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                arrayList = new ArrayList<>();

                while (!cursor.isAfterLast()) {

                    arrayList.add(new ModelForInstagramChat(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("title")),
                            cursor.getString(cursor.getColumnIndex("txtMsg")),
                            cursor.getString(cursor.getColumnIndex("time")),
                            cursor.getString(cursor.getColumnIndex("date")),
                            cursor.getInt(cursor.getColumnIndex("isDeleted")), false));
                    cursor.moveToNext();
                }
            }
            return arrayList;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }


    /**
     * Returns one row per title through GROUP BY, ordered by date and then time, both descending.
     * MAX(date||time) makes SQLite keep each title's latest row.
     */
    public ArrayList<ModelForInstagramChat> getLatestGropChat() {
        Cursor cursor = null;
        ArrayList<ModelForInstagramChat> arrayList = null;
        try {

            // The MAX(date||time) column is never read back from the cursor; it only steers which
            // row SQLite keeps for each title.
            cursor = sqLiteDatabase
                    .query(true, DATABASE_TABLE, new String[]{ID, Title, TextMsg, Time, Date, IsDeleted, "MAX(" + Date + "||" + Time + ")"}, null, null, Title, null, Date + " DESC, " + Time + " DESC", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                arrayList = new ArrayList<>();

                while (!cursor.isAfterLast()) {

                    arrayList.add(new ModelForInstagramChat(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("title")),
                            cursor.getString(cursor.getColumnIndex("txtMsg")),
                            cursor.getString(cursor.getColumnIndex("time")),
                            cursor.getString(cursor.getColumnIndex("date")),
                            cursor.getInt(cursor.getColumnIndex("isDeleted")), false));
                    cursor.moveToNext();
                }
            }
            return arrayList;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }


    /**
     * Stores date and time as the caller's strings, and the id comes from AUTOINCREMENT. Returns
     * the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertResult(String title, String txtMsg, String time, String date, int isDeleted) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Title, title);
        contentValues.put(TextMsg, txtMsg);
        contentValues.put(Time, time);
        contentValues.put(Date, date);
        contentValues.put(IsDeleted, isDeleted);
        return sqLiteDatabase.insert(DATABASE_TABLE, null, contentValues);
    }


    public boolean isOpen() {
        // The null check lets callers test the shared handle before DatabaseOpen has ever run,
        // where the other methods would throw.
        return sqLiteDatabase != null && sqLiteDatabase.isOpen();
    }

    public static class databaseHandler extends SQLiteOpenHelper {

        /**
         * AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows for new inserts.
         */
        private static final String DATABASE_CREATE = "create table "
                + DATABASE_TABLE + " (" + ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Title + " TEXT, " + (TextMsg) + " TEXT," + Time + " TEXT, " + Date + " TEXT, " + IsDeleted + " INTEGER);";

        public databaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards every stored message, because the table is dropped and rebuilt
            // empty rather than migrated.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }
}
