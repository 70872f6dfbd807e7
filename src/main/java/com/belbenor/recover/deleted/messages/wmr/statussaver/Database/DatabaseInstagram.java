package com.belbenor.recover.deleted.messages.wmr.statussaver.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForInstagramChat;

import java.util.ArrayList;

/**
 * Stores captured chat lines in one table, one row per message. Each row is keyed by an
 * autoincrement id, and rows are grouped into conversations by title.
 */
public class DatabaseInstagram {
    private static final String DATABASE_NAME = "instarecover.db";
    private static final String DATABASE_TABLE = "instachat";
    private static final int VERSION = 1;
    /**
     * Column names keep their backticks so they can be dropped straight into SQL and
     * ContentValues. Cursors report the names without backticks, which is why every read strips
     * them before getColumnIndex.
     */
    private static final String ID = "`id`";
    private static final String Title = "`title`";
    private static final String TextMsg = "`txtMsg`";
    private static final String Date = "`date`";
    private static final String Time = "`time`";
    private static final String IsDeleted = "`isDeleted`";
    /**
     * This field is static, so every instance shares one handle. Opening or closing through any
     * instance changes it for all of them.
     */
    private static SQLiteDatabase sqLiteDatabase;
    private  databaseHandler helper;

    public static class databaseHandler extends SQLiteOpenHelper {
        private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Title + " TEXT, " + TextMsg + " TEXT," +
                Time + " TEXT, " + Date + " TEXT, " + IsDeleted + " INTEGER);";

        public databaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Raising the version drops every stored row; nothing is migrated.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }

    public DatabaseInstagram(Context context) {
        helper = new databaseHandler(context, DATABASE_NAME, null, VERSION);
    }

    // Builds "?,?,...,?" with len placeholders for an IN clause
    private String makingPlaceholders(int len) {
        // len must be at least 1, because for 0 the capacity is -1 and the constructor throws. For
        // len 3 the capacity is 5, exactly the length of "?,?,?".
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append("?");
        for (int i = 1; i < len; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    /**
     * Every method that uses sqLiteDatabase needs DatabaseOpen first, because until then the field
     * is null.
     */
    public void clear() {
        sqLiteDatabase.execSQL("delete from " + DATABASE_TABLE + ";");
    }

    public void DatabaseClose() {
        if (sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }

    public void DatabaseOpen() {
        try {
            sqLiteDatabase = helper.getWritableDatabase();
        } catch (SQLiteException e) {
            // The fallback handle is read-only, so later inserts and deletes on it will fail.
            sqLiteDatabase = helper.getReadableDatabase();
        }
    }

    public void DeleteAllRow() {
        sqLiteDatabase.delete(DATABASE_TABLE, null, null);
    }

    public void DeleteByID(int id) {
        this.sqLiteDatabase.execSQL("delete from " + DATABASE_TABLE + " where id=" + id);
    }

    public long deleteMultipleGroupps(String[] titles) {
        // Each title is bound to its own placeholder, so an empty array ends in the exception
        // described above. Returns the number of rows removed.
        return sqLiteDatabase.delete(DATABASE_TABLE, Title + " IN (" + makingPlaceholders(titles.length) + ")", titles);
    }

    public boolean DeleteGroupChat(String groupName) {
        // True only when at least one row had exactly this title.
        return sqLiteDatabase.delete(DATABASE_TABLE,
                Title + "=?", new String[]{groupName}) > 0;
    }

    /**
     * Returns null, not an empty list, when the table has no rows. An Exception during reading
     * returns whatever rows were collected so far. Other Throwables are rethrown after the cursor
     * is closed.
     */
    public ArrayList<ModelForInstagramChat> GetAllChate() {
        ArrayList<ModelForInstagramChat> Allchat = null;
        Cursor cursor = null;
        try {
            cursor = this.sqLiteDatabase.query(true, DATABASE_TABLE, new String[]{ID, Title, TextMsg, Time, Date, IsDeleted}, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                Allchat = new ArrayList();
                while (!cursor.isAfterLast()) {
                    // Rows built here always get false as the last constructor argument.
                    Allchat.add(new ModelForInstagramChat(cursor.getInt(cursor.getColumnIndex(ID.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Title.replace("`", ""))), cursor.getString(cursor.getColumnIndex(TextMsg.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Time.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Date.replace("`", ""))), cursor.getInt(cursor.getColumnIndex(IsDeleted.replace("`", ""))), false));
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
    public boolean chatExistsAlready(String title, String msg)
    {
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT `title` FROM "+DATABASE_TABLE+" WHERE `title` = ? AND `txtMsg` = ?", new String[]{title, msg});
        boolean mIsavail = true;
        if (cursor.getCount()>0 )
        {
            mIsavail = false;
        }
        cursor.close();
        return mIsavail;
    }

    /**
     * Returns null when no row has this title. The date column is TEXT, so DESC compares strings,
     * and newest-first holds only if the stored format sorts lexically.
     */
    public ArrayList<ModelForInstagramChat> getGrouppChat(String title) {
        ArrayList<ModelForInstagramChat> Allchat = null;
        Cursor cursor = null;
        try {
            cursor = this.sqLiteDatabase.query(true, DATABASE_TABLE, new String[]{ID, Title,
                            TextMsg, Time, Date, IsDeleted},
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
                    Allchat.add(new ModelForInstagramChat(cursor.getInt(cursor.getColumnIndex(ID.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Title.replace("`", ""))), cursor.getString(cursor.getColumnIndex(TextMsg.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Time.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Date.replace("`", ""))), cursor.getInt(cursor.getColumnIndex(IsDeleted.replace("`",""))), false));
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
     * GROUP BY title yields one row per conversation, ordered by date and then time, both compared
     * as strings. This returns an empty list, not null, when nothing is found or the query throws.
     */
    public ArrayList<ModelForInstagramChat> getLatestGropChat() {
        ArrayList<ModelForInstagramChat> Allchat = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = this.sqLiteDatabase.query(
                    true,
                    DATABASE_TABLE,
                    new String[]{ID, Title, TextMsg, Time, Date, IsDeleted, "MAX(" + Date + "||" + Time + ")"},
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
                    Allchat.add(new ModelForInstagramChat(cursor.getInt(cursor.getColumnIndex(ID.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Title.replace("`", ""))), cursor.getString(cursor.getColumnIndex(TextMsg.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Time.replace("`", ""))), cursor.getString(cursor.getColumnIndex(Date.replace("`", ""))), cursor.getInt(cursor.getColumnIndex(IsDeleted.replace("`",""))), false));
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




    public long insertResult(String title, String message, String time, String date, int isDeleted) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Title, title);
        initialValues.put(TextMsg, message);
        initialValues.put(Time, time);
        initialValues.put(Date, date);
        initialValues.put(IsDeleted, isDeleted);
        // The id is left out of the values so AUTOINCREMENT assigns it. Returns the new row id, or
        // -1 if the insert fails.
        return sqLiteDatabase.insert(DATABASE_TABLE, null, initialValues);
    }


    /**
     * False before the first DatabaseOpen, while the shared handle is still null.
     */
    public boolean isOpen() {
        return sqLiteDatabase != null ? sqLiteDatabase.isOpen() : false;
    }
}
