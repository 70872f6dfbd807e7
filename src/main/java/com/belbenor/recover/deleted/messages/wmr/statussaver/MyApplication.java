/*
 * Sets a static instance at start so that static methods can read and write the
 * document-permission preferences without being passed a context; it also constructs an
 * AppOpenManager with the application.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import android.app.Application;
import android.content.SharedPreferences;

import com.belbenor.recover.deleted.messages.wmr.statussaver.appopenad.AppOpenManager;

/**
 * The document-tree grant (API 30+) is kept in SharedPreferences, so it survives a restart.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs, so the static accessors below must be called only after the
     * application has started.
     */
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new AppOpenManager(this);
    }

    private static SharedPreferences preferences() {
        return instance.getSharedPreferences("DocumentPermission", MODE_PRIVATE);
    }

    public static String getDocumentDirUri() {
        // Returns "" when nothing has been stored yet.
        return preferences().getString("documentDirUri", "");
    }

    public static void setDocumentDirUri(String uri) {
        preferences().edit().putString("documentDirUri", uri).apply();
    }

    public static boolean isDocumentPermissionGranted() {
        // False until setIsDocumentPermissionGranted(true) has been called.
        return preferences().getBoolean("isDocumentPermissionGranted", false);
    }

    public static void setIsDocumentPermissionGranted(boolean granted) {
        // apply writes asynchronously, but later reads in this process see the new value at once.
        preferences().edit().putBoolean("isDocumentPermissionGranted", granted).apply();
    }
}
