/*
 * Stores captured chat messages in a local SQLite table named Chat and reads them back as
 * ChatModel lists. The nested DateBaseHandler creates the table the first time Chat_saver.db is
 * opened. OpenDatabase puts the connection in a static field that every other method uses, so it
 * must run before any query or write, and CloseDatabase ends that connection for all instances at
 * once. checkAlreadyExist lets a caller skip insertResult when the same number and text are
 * already stored. The readers return every row, one title's rows newest first, or one newest row
 * per title.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ChatModel;

import java.util.ArrayList;

public class ChatDataBase {
    /**
     * Column names are kept in backticks for use inside SQL. Result cursors report them without
     * backticks, so every read strips them with replace before calling getColumnIndex.
     */
    private static final String ID = "`id`";
    private static final String Title = "`title`";
    private static final String TextMsg = "`txtMsg`";
    private static final String Time = "`time`";
    private static final String Date = "`date`";
    private static final String MobileNumber = "`mobileNumber`";
    private static final String IsDeleted = "`isDeleted`";
    private static final int VERSION = 1;
    private static final String DATABASE_TABLE = "Chat";
    private static final String DATABASE_NAME = "Chat_saver.db";
    /**
     * Static, so every ChatDataBase instance shares it. It stays null until OpenDatabase runs, so
     * calling CloseDatabase or any delete before that throws NullPointerException.
     */
    private static SQLiteDatabase sqLiteDatabase;
    private final DateBaseHandler helper;

    public ChatDataBase(Context context) {
        helper = new DateBaseHandler(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Builds one bound-parameter marker per value for an IN clause, e.g. len 3 gives "?,?,?" with
     * capacity 5. With len 0 the capacity is -1, which makes the StringBuilder constructor throw.
     */
    private String makePlaceholders(int len) {
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append("?");
        for (int i = 1; i < len; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    /**
     * The connection is static, so closing it here closes it for every instance. OpenDatabase must
     * run again before any further call.
     */
    public void CloseDatabase() {
        if (sqLiteDatabase.isOpen())
            sqLiteDatabase.close();
    }

    /**
     * A null where clause removes every row in the table.
     */
    public void DeleteAllRow() {
        sqLiteDatabase.delete(DATABASE_TABLE, null, null);
    }

    /**
     * Returns true only when at least one row whose title exactly equals the argument was removed.
     */
    public boolean DeleteChatOFGroup(String title) {
        if ((sqLiteDatabase.delete(DATABASE_TABLE, Title + "=?", new String[]{title})) > 0)
            return true;
        else return false;
    }

    /**
     * Returns how many rows matched any title in the array. An empty array throws inside
     * makePlaceholders and, like any other failure here, is reported as -1.
     */
    public long DeleteMultipleGroup(String[] list) {
        long deletedCount;
        try {
            deletedCount = sqLiteDatabase.delete(DATABASE_TABLE, Title + " IN (" + makePlaceholders(list.length) + ")", list);

        } catch (Exception e) {
            deletedCount = -1;
        }
        return deletedCount;
    }

    public void DeletePlaceById(int id) {
        // ID is stripped of its backticks and the int is appended as text, so id 7 gives "delete
        // from Chat where id=7". When no row matches, the call reports nothing.
        sqLiteDatabase.execSQL("delete from " + DATABASE_TABLE + " where " + ID.replace("`", "") + "=" + id);
    }

    /**
     * Returns rows in storage order, or null when the table is empty or the query throws. The
     * Range lint check is suppressed because getColumnIndex may return -1, but every name looked
     * up here is in the projection.
     */
    @SuppressLint({"Range"})
    public ArrayList<ChatModel> GetAllChate() {
        Cursor cursor = null;
        ArrayList<ChatModel> chatList = null;
        try {
            // distinct is true, but the projection includes the unique id, so no rows are merged.
            cursor = sqLiteDatabase.query(true, DATABASE_TABLE, new String[]{
                    ID, Title, TextMsg, Time, Date, MobileNumber, IsDeleted
            }, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                chatList = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    chatList.add(new ChatModel(cursor.getInt(cursor.getColumnIndex(ID.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Title.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(TextMsg.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Time.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(Date.replace("`", ""))), cursor.getString(cursor.getColumnIndex(MobileNumber.replace("`", ""))),
                            cursor.getInt(cursor.getColumnIndex(IsDeleted.replace("`", "")))));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Every exception is swallowed, so the caller gets null or the rows gathered before
            // the failure.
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
     * Returns one title's rows sorted by the date text, then the time text, both descending, or
     * null when none match. Each model gets an extra false argument.
     */
    @SuppressLint({"Range"})
    public ArrayList<ChatModel> GetAllChateOfGroup(String title) {
        Cursor cursor = null;
        ArrayList<ChatModel> chatList = null;
        try {
            cursor = sqLiteDatabase.query(true, DATABASE_TABLE, new String[]{
                            ID, Title, TextMsg, Time, Date, MobileNumber, IsDeleted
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
                    chatList.add(new ChatModel(cursor.getInt(cursor.getColumnIndex(ID.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Title.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(TextMsg.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Time.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(Date.replace("`", ""))), cursor.getString(cursor.getColumnIndex(MobileNumber.replace("`", ""))),
                            cursor.getInt(cursor.getColumnIndex(IsDeleted.replace("`", ""))),
                            false));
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
     * Returns one row per title. Unlike the other readers, it returns an empty list rather than
     * null when no rows are found or the query throws, because chatList starts as an empty list.
     */
    @SuppressLint({"Range"})
    public ArrayList<ChatModel> GetLatestChatFromGroup() {
      ArrayList<ChatModel> chatList =new ArrayList<>();
        Cursor cursor = null;
        try {
            // With one MAX() the other columns come from each title's newest row.
            cursor = sqLiteDatabase.query(true, DATABASE_TABLE, new String[]{
                            ID, Title, TextMsg, Time, Date, MobileNumber, IsDeleted, "MAX(" + Date + " || " + Time + ")"
                    }, null,
                    null,
                    Title,
                    null,
                    Date + " DESC, " + Time + " DESC",
                    null);
            // Groups come back ordered by their chosen row's date and then time, compared as text
            // in descending order.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                chatList = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    chatList.add(new ChatModel(cursor.getInt(cursor.getColumnIndex(ID.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Title.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(TextMsg.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Time.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(Date.replace("`", ""))), cursor.getString(cursor.getColumnIndex(MobileNumber.replace("`", ""))),
                            cursor.getInt(cursor.getColumnIndex(IsDeleted.replace("`", ""))),
                            false,false));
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
     * Prefers a writable connection. If that fails it falls back to a read-only one, after which
     * the inserts and deletes made through the static field fail.
     */
    public void OpenDatabase() {
        try {
            sqLiteDatabase = helper.getWritableDatabase();
        } catch (SQLiteException ex) {
            sqLiteDatabase = helper.getReadableDatabase();
        }
    }

    /**
     * Returns true when no row has this number and message text together, meaning the pair is new.
     * Returns false when a match is already stored.
     */
    public boolean checkAlreadyExist(String mobile_numer, String msg) {
        boolean flag;
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT `mobileNumber` FROM " + DATABASE_TABLE +
                        " WHERE " + MobileNumber + " = ? AND " + TextMsg + " = ?",
                new String[]{mobile_numer, msg});
        if (cursor.getCount() > 0) {
            flag = false;
        } else {
            flag = true;
        }
        cursor.close();
        return flag;
    }

    /**
     * Same effect as DeleteAllRow, but issued as raw SQL.
     */
    public void clear() {
        sqLiteDatabase.execSQL("delete from " + DATABASE_TABLE + ";");
    }

    /**
     * Stores one message and returns the new row id, or -1 when SQLiteDatabase.insert fails. No
     * duplicate check is made here; that is left to checkAlreadyExist.
     */
    public long insertResult(String title, String txtMsg, String time, String date, String mobileNumber, int isDeleted) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(Title, title);
        contentValues.put(TextMsg, txtMsg);
        contentValues.put(Time, time);
        contentValues.put(Date, date);
        contentValues.put(MobileNumber, mobileNumber);

        contentValues.put(IsDeleted, isDeleted);

        return sqLiteDatabase.insert(DATABASE_TABLE, null, contentValues);
    }

    /**
     * Returns false before OpenDatabase has ever run, because the static field is still null.
     */
    public boolean isOpen() {
        if (sqLiteDatabase != null) {
            return sqLiteDatabase.isOpen();
        }
        return false;
    }

    /**
     * Creates the Chat table: id is an autoincrementing key, the text fields are TEXT and
     * isDeleted is an INTEGER.
     */
    public static class DateBaseHandler extends SQLiteOpenHelper {
        private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE +
                " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Title + " TEXT, " + TextMsg + " TEXT," + Time + " TEXT, " + Date + " TEXT, "
                + MobileNumber + " TEXT, " + IsDeleted + " INTEGER);";


        public DateBaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        /**
         * Runs only when VERSION is raised above the stored version. It drops the table, losing
         * every saved message, and then recreates it empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }

}
