/*
 * Keeps captured chat messages in the facebookchat table of recover.db and reads them back as
 * ModelForFacebookChat lists. DatabaseOpen stores the connection in a static field shared by every
 * instance, so it must run before any other call, and DatabaseClose ends it for all of them.
 * chatExist lets a caller check title and text before insertData. The readers return all rows, one
 * title's rows newest first, or one newest row per title. Each reader returns null when nothing is
 * found or the query throws before any row is read.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForFacebookChat;

import java.util.ArrayList;

public class DatabaseFacebook {
    /**
     * Identifiers are backtick-quoted for SQL and stripped before getColumnIndex, because cursor
     * column names carry no backticks.
     */
    private static final String ID = "`id`";
    private static final String Title = "`title`";
    private static final String TextMsg = "`txtMsg`";
    private static final String Time = "`time`";
    private static final String Date = "`date`";
    private static final String IsDeleted = "`isDeleted`";
    private static final int VERSION = 1;
    private static final String DATABASE_TABLE = "facebookchat";
    private static final String DATABASE_NAME = "recover.db";
    /**
     * Static, so it is shared across instances, and it stays null until DatabaseOpen runs.
     */
    private static SQLiteDatabase sqLiteDatabase;
    private HandlerDatabase helper;

    /**
     * Deletes rows whose title matches any entry of list and returns the count. list must hold at
     * least one title: makingPlaceholders throws for length 0, and nothing here catches that.
     */
    public long deleteMultiGroup(String[] list) {
        return sqLiteDatabase.delete(DATABASE_TABLE, Title + " IN (" + makingPlaceholders(list.length) + ")", list);
    }

    public DatabaseFacebook(Context context) {
        helper = new HandlerDatabase(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Emits one marker per bound title, e.g. len 2 gives "?,?" in a builder of capacity 3.
     */
    private String makingPlaceholders(int len) {
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append("?");
        for (int i = 1; i < len; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    /**
     * Throws NullPointerException if DatabaseOpen never ran. Otherwise it closes the shared
     * connection for every instance.
     */
    public void DatabaseClose() {
        if (sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }

    /**
     * Falls back to a read-only connection when a writable one cannot be opened; writes then fail.
     */
    public void DatabaseOpen() {
        try {
            sqLiteDatabase = helper.getWritableDatabase();
        } catch (SQLiteException ex) {
            sqLiteDatabase = helper.getReadableDatabase();
        }
    }

    public void DeleteAllRow() {
        sqLiteDatabase.delete(DATABASE_TABLE, null, null);
    }

    /**
     * The int id is appended straight into the SQL, e.g. id 12 gives "delete from facebookchat
     * where id=12".
     */
    public void DeleteByID(int id) {
        sqLiteDatabase.execSQL("delete from " + DATABASE_TABLE + " where " + ID.replace("`", "") + "=" + id);
    }

    /**
     * Returns true only when at least one row with exactly this title was removed.
     */
    public boolean DeleteGroupChat(String title) {
        if ((sqLiteDatabase.delete(DATABASE_TABLE, Title + "=?", new String[]{title})) > 0)
            return true;
        else return false;
    }

    /**
     * Reads every row with no ORDER BY. Exceptions are swallowed after the cursor is closed, so a
     * failure mid-loop returns the rows read so far.
     */
    public ArrayList<ModelForFacebookChat> GetAllChate() {
        Cursor cursor = null;
        ArrayList<ModelForFacebookChat> chatList = null;
        try {
            // distinct is true, but the unique id in the projection keeps every row distinct.
            cursor = sqLiteDatabase.query(true, DATABASE_TABLE, new String[]{
                    ID, Title, TextMsg, Time, Date,IsDeleted
            }, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                chatList = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    chatList.add(new ModelForFacebookChat(cursor.getInt(cursor.getColumnIndex(ID.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Title.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(TextMsg.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Time.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(Date.replace("`", ""))),cursor.getInt(cursor.getColumnIndex(IsDeleted.replace("`", ""))),false));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatList;
    }

    /**
     * Returns true when no stored row has this title and text together, meaning the message is
     * new. Returns false when a match exists.
     */
    public boolean chatExist(String title, String msg) {
        boolean flag;
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT `title` FROM " + DATABASE_TABLE +
                        " WHERE " + Title + " = ? AND " + TextMsg + " = ?",
                new String[]{title, msg});
        if (cursor.getCount() > 0) {
            flag = false;
        } else {
            flag = true;
        }
        cursor.close();
        return flag;
    }

    /**
     * Same effect as DeleteAllRow, issued as raw SQL.
     */
    public void clear() {
        sqLiteDatabase.execSQL("delete from " + DATABASE_TABLE + ";");
    }

    /**
     * Returns one title's messages sorted by the date text, then the time text, both descending.
     */
    public ArrayList<ModelForFacebookChat> getChatOfGroupp(String title) {
        Cursor cursor = null;
        ArrayList<ModelForFacebookChat> chatList = null;
        try {
            cursor = sqLiteDatabase.query(true, DATABASE_TABLE, new String[]{
                            ID, Title, TextMsg, Time, Date,IsDeleted
                    }, Title + "= ?",
                    new String[]{title},
                    null,
                    null,
                    Date + " DESC, " + Time + " DESC",
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                chatList = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    chatList.add(new ModelForFacebookChat(cursor.getInt(cursor.getColumnIndex(ID.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Title.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(TextMsg.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Time.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(Date.replace("`", ""))),cursor.getInt(cursor.getColumnIndex(IsDeleted.replace("`", ""))),false));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatList;
    }

    /**
     * Returns one row per title. Because the query selects a single MAX(), SQLite fills the other
     * columns from the row holding the largest date||time string. Each entry is therefore that
     * title's newest message only as far as those strings sort chronologically as text. The groups
     * are then ordered by that row's date and time, descending.
     */
    public ArrayList<ModelForFacebookChat> getLatestChatOfroupp() {
        Cursor cursor = null;
        ArrayList<ModelForFacebookChat> modelForFacebookModels = null;
        try {
            cursor = sqLiteDatabase.query(true, DATABASE_TABLE, new String[]{
                            ID, Title, TextMsg, Time, Date, IsDeleted, "MAX(" + Date + "||" + Time + ")"
                    }, null,
                    null,
                    Title,
                    null, Date + " DESC, " + Time + " DESC",
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                modelForFacebookModels = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    modelForFacebookModels.add(new ModelForFacebookChat(cursor.getInt(cursor.getColumnIndex(ID.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Title.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(TextMsg.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Time.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(Date.replace("`", ""))),cursor.getInt(cursor.getColumnIndex(IsDeleted.replace("`", ""))),false));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modelForFacebookModels;
    }

    /**
     * Stores one message and returns the new row id, or -1 when SQLiteDatabase.insert fails.
     * Duplicates are not checked here.
     */
    public long insertData(String title, String txtMsg, String time, String date, int isDeleted) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(Title, title);
        contentValues.put(TextMsg, txtMsg);
        contentValues.put(Time, time);
        contentValues.put(Date, date);
        contentValues.put(IsDeleted, isDeleted);

        return sqLiteDatabase.insert(DATABASE_TABLE, null, contentValues);
    }

    /**
     * Returns false until DatabaseOpen has set the static field.
     */
    public boolean isOpen() {
        if (sqLiteDatabase != null) {
            return sqLiteDatabase.isOpen();
        }
        return false;
    }

    /**
     * Creates the table with the same layout as ChatDataBase, except that there is no mobileNumber
     * column.
     */
    public static class HandlerDatabase extends SQLiteOpenHelper {
        private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE +
                " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Title + " TEXT, " + TextMsg + " TEXT," + Time + " TEXT, " + Date + " TEXT, "
                + IsDeleted + " INTEGER);";


        public HandlerDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        /**
         * Runs only when VERSION is raised. It drops the table, discarding every stored message,
         * and then recreates it empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }

}
