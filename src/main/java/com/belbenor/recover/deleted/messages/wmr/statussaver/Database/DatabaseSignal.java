package com.belbenor.recover.deleted.messages.wmr.statussaver.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForFacebookChat;

import java.util.ArrayList;

/**
 * Keeps captured chat lines in one table, one row per message, grouped into conversations by title
 * and read back as ModelForFacebookChat objects.
 */
public class DatabaseSignal {

    private static final String DATABASE_NAME = "signalRecover.db";
    private static final String DATABASE_TABLE = "signalchat";
    private static final int VERSION = 1;
    /**
     * Backticked names work directly in SQL and as ContentValues keys. Cursors return the bare
     * names, so reads remove the backticks before looking up column indexes.
     */
    private static final String ID = "`id`";
    private static final String Title = "`title`";
    private static final String TextMsg = "`txtMsg`";
    private static final String Date = "`date`";
    private static final String Time = "`time`";
    private static final String IsDeleted = "`isDeleted`";
    /**
     * Static, so all instances share this handle. A DatabaseOpen or DatabaseClose on one instance
     * affects every other.
     */
    private static SQLiteDatabase sqLiteDatabase;
    private  HandlerDatabase helper;


    public static class HandlerDatabase extends SQLiteOpenHelper {
        private static final String DATABASE_CREATE = "create table " +
                DATABASE_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Title + " TEXT, " + TextMsg + " TEXT,"
                + Time + " TEXT, " + Date + " TEXT, " + IsDeleted + " INTEGER);";

        public HandlerDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change wipes all stored rows before recreating the table.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }

    public DatabaseSignal(Context context) {
        // The literal 1 is passed here rather than VERSION, so changing VERSION alone does not
        // trigger onUpgrade.
        helper = new HandlerDatabase(context, DATABASE_NAME, null, 1);
    }

    public void clear() {
        // Needs DatabaseOpen first, like every other method using sqLiteDatabase; otherwise the
        // field is null.
        sqLiteDatabase.execSQL("delete from " + DATABASE_TABLE + ";");
    }

    // Builds "?,?,...,?" with len placeholders for an IN clause
    private String makingPlaceholders(int len) {
        // Requires len of at least 1, since 0 gives a capacity of -1 and the constructor throws.
        // Example: len 4 gives capacity 7, matching "?,?,?,?".
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append("?");
        for (int i = 1; i < len; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    public void DatabaseClose() {
        if (this.sqLiteDatabase.isOpen()) {
            this.sqLiteDatabase.close();
        }
    }

    public void DatabaseOpen() {
        try {
            this.sqLiteDatabase = this.helper.getWritableDatabase();
        } catch (SQLiteException e) {
            // If the writable open fails, the handle falls back to read-only, and subsequent
            // writes through it will fail.
            this.sqLiteDatabase = this.helper.getReadableDatabase();
        }
    }

    public void DeleteAllRow() {
        this.sqLiteDatabase.delete(DATABASE_TABLE, null, null);
    }

    public void DeleteByID(int id) {
        this.sqLiteDatabase.execSQL("delete from " + DATABASE_TABLE + " where id=" + id);
    }

    public long deleteMultiGroup(String[] titles) {
        // One placeholder per title, so titles must not be empty. Returns how many rows were
        // deleted across all listed titles.
        return this.sqLiteDatabase.delete(DATABASE_TABLE, Title + " IN (" + makingPlaceholders(titles.length) + ")", titles);
    }


    public boolean DeleteGroupChat(String groupName) {
        // True when at least one row with this exact title was removed.
        return this.sqLiteDatabase.delete(DATABASE_TABLE, Title + "=?", new String[]{groupName}) > 0;
    }

    /**
     * Returns null rather than an empty list when the table is empty. If an Exception occurs
     * mid-read, the rows gathered so far are returned. Errors are rethrown once the cursor is
     * closed.
     */
    public ArrayList<ModelForFacebookChat> GetAllChate() {
        ArrayList<ModelForFacebookChat> Allchat = null;
        Cursor cursor = null;

        try {
            cursor = this.sqLiteDatabase.query(
                    true,
                    DATABASE_TABLE,
                    new String[]{ID, Title, TextMsg, Time, Date,IsDeleted},
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                Allchat = new ArrayList();
                while (!cursor.isAfterLast()) {
                    // The trailing false is always passed for rows loaded from the table.
                    Allchat.add(new ModelForFacebookChat(cursor.getInt(cursor.getColumnIndex(ID.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(Title.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(TextMsg.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(Time.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(Date.replace("`", ""))),
                            cursor.getInt(cursor.getColumnIndex(IsDeleted.replace("`",""))),
                            false));
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return Allchat;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return Allchat;
        } catch (Throwable th) {
            if (cursor != null) {

                cursor.close();
            }
            throw th;
        }
    }

    // Returns true when no matching row exists
    public boolean chatExist(String title, String msg) {
        Cursor mCursor = this.sqLiteDatabase.rawQuery("SELECT `title` FROM " + DATABASE_TABLE + " WHERE `title` = ? AND `txtMsg` = ?", new String[]{title, msg});
        boolean mIsavail = true;
        if (mCursor.getCount() > 0) {
            mIsavail = false;
        }
        mCursor.close();
        return mIsavail;
    }

    /**
     * Returns null when the title has no rows. Dates are sorted as TEXT in descending order, so
     * the order is newest-first only when the stored format sorts that way as a string.
     */
    public ArrayList<ModelForFacebookChat> getChatOfGroupp(String title) {
        ArrayList<ModelForFacebookChat> Allchat = null;
        Cursor cursor = null;

        try {
            cursor = this.sqLiteDatabase.query(true, DATABASE_TABLE, new String[]{ID, Title,
                            TextMsg, Time, Date,IsDeleted},
                    Title+"= ?",
                    new String[]{title},
                    null,
                    null,
                    Date + " DESC, " + Time + " DESC",
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                Allchat = new ArrayList();
                while (!cursor.isAfterLast()) {
                    Allchat.add(new ModelForFacebookChat(cursor.getInt(cursor.getColumnIndex(ID.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Title.replace("`", ""))), cursor.getString(cursor.getColumnIndex(TextMsg.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Time.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Date.replace("`", ""))), cursor.getInt(cursor.getColumnIndex(IsDeleted.replace("`","")))
                            , false));
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return Allchat;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return Allchat;
        }


        catch (Throwable th) {
            if (cursor != null) {

                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Groups by title to return one row per conversation, sorted by date and then time as strings.
     * The list starts empty, so an empty table or a failed query gives an empty list, not null.
     */
    public ArrayList<ModelForFacebookChat> getLatestChatOfroupp() {
        ArrayList<ModelForFacebookChat> Allchat = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = this.sqLiteDatabase.query(
                    true,
                    DATABASE_TABLE,
                    new String[]{ID, Title, TextMsg, Time, Date,IsDeleted, "MAX(" + Date + "||" + Time + ")"},
                    null,
                    null,
                    Title,
                    null,
                    Date + " DESC, " + Time + " DESC",
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                Allchat = new ArrayList();
                while (!cursor.isAfterLast()) {
                    Allchat.add(new ModelForFacebookChat(cursor.getInt(cursor.getColumnIndex(ID.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(Title.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(TextMsg.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(Time.replace("`", ""))),
                            cursor.getString(cursor.getColumnIndex(Date.replace("`", ""))),
                            cursor.getInt(cursor.getColumnIndex(IsDeleted.replace("`",""))),false));
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return Allchat;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return Allchat;
        } catch (Throwable th) {
            if (cursor != null) {

                cursor.close();
            }
            throw th;
        }
    }

    public long insertData(String title, String message, String time, String date,int isDeleted) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Title, title);
        initialValues.put(TextMsg, message);
        initialValues.put(Time, time);
        initialValues.put(Date, date);
        initialValues.put(IsDeleted,isDeleted);
        // No id is supplied, so AUTOINCREMENT picks one. The result is that row id, or -1 when the
        // insert fails.
        return this.sqLiteDatabase.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Returns false until DatabaseOpen has set the shared handle.
     */
    public boolean isOpen() {
        return this.sqLiteDatabase != null ? this.sqLiteDatabase.isOpen() : false;
    }
}
