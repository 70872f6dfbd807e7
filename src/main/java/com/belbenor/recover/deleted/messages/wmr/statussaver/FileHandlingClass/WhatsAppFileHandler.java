/*
 * Watches one path with Android's FileObserver and, for create and delete events, logs the event,
 * writes a row into ChatDataBase and passes the path to the registered FileListener. The
 * constructor opens the database, but events arrive only after startWatching() is called, and
 * setFileListener must come before the first event since onEvent calls the listener without a null
 * check. onEvent runs on FileObserver's own thread, not the main thread.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.FileHandlingClass;

import android.content.Context;
import android.os.FileObserver;
import android.util.Log;

import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.ChatDataBase;

import java.io.File;

public class WhatsAppFileHandler extends FileObserver {

    private FileListener mFileListener;
    private Context context;
    public ChatDataBase chatDataBase;

    /**
     * Only the exact CREATE and DELETE values are handled; any other event falls out of the switch
     * unchanged.
     */
    @Override
    public void onEvent(int event, String path) {

        switch (event) {
            // New file created
            case FileObserver.CREATE:
                // When new file created
                Log.i("FileWatcher", "new File Creaded ----------- ACCESS: " + path);


                String DirectoryName = AppConstants.StatusDownloadPath + AppConstants.MediaFolderName;

                File file = new File(DirectoryName);


                chatDataBase.insertResult("created", path, "", "", "", 23);
                mFileListener.onFileCreated(path);
                break;

            // File deleted from folder
            case FileObserver.DELETE:
                // File got deleted
                Log.i("FileWatcher", "new File deleted ----------- ACCESS: " + path);
                // Pass the event to custom listener
                mFileListener.onFileDeleted(path);
                // Unlike the create branch, the listener runs before the row is written, so a
                // listener that throws skips the insert.
                chatDataBase.insertResult("new file Deleted", path, "", "", "", 23);

                break;
        }
    }

    /**
     * Listen the specified path
     */
    public WhatsAppFileHandler(String path, Context context) {
        super(path);
        this.context = context;
        chatDataBase = new ChatDataBase(context);
        if (!chatDataBase.isOpen()) {
            chatDataBase.OpenDatabase();
        }
    }

    /**
     * Register the custom event listener
     */
    public void setFileListener(FileListener listener) {
        this.mFileListener = listener;
    }
}
