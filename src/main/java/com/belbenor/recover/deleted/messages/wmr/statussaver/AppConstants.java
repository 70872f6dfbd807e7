/*
 * Groups app-wide path fragments, notification identifiers and a multi-selection flag as static
 * fields, and persists the dark-mode choice in private SharedPreferences. Every path string starts
 * with a slash, and each Private variant adds a /Private segment to the matching media folder
 * path. The theme getter and setter use the same key, DarkModeEnable, so a value saved by one is
 * read back by the other.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConstants {

    /**
     * Mutable shared state rather than a constant: any code may change it, and every reader sees
     * the new value.
     */
    public static boolean isMultiSelectionEnable = false;

    public static String StatusFolderPath= "/WhatsApp/Media/.Statuses";
    public static String StatusDownloadPath =  "/Wamr RecoverMedia";
    public static String FolderName = "Downloaded Status";

    public static int Notification_id = 201420;
    public static String Channel_id = "mediaRecovery";

    public static String ANDROID_Q_path = "/Android/media/com.whatsapp";
    public static String SimpleWhatsApp = "/WhatsApp/Media";


    public static String WhatsAppImages = "/WhatsApp/Media/WhatsApp Images";
    public static String WhatsAppGif = "/WhatsApp/Media/WhatsApp Animated Gifs";
    public static String WhatsAppSticker = "/WhatsApp/Media/WhatsApp Stickers";
    public static String WhatsAppAudio = "/WhatsApp/Media/WhatsApp Audio";
    public static String WhatsAppDocument = "/WhatsApp/Media/WhatsApp Documents";
    public static String WhatsAppVideos = "/WhatsApp/Media/WhatsApp Video";
    public static String WhatsAppVoiceNotes = "/WhatsApp/Media/WhatsApp Voice Notes";

    public static String WhatsAppImagesPrivate = "/WhatsApp/Media/WhatsApp Images/Private";
    public static String WhatsAppGifPrivate = "/WhatsApp/Media/WhatsApp Animated Gifs/Private";
    public static String WhatsAppStickerPrivate = "/WhatsApp/Media/WhatsApp Stickers/Private";
    public static String WhatsAppAudioPrivate = "/WhatsApp/Media/WhatsApp Audio/Private";
    public static String WhatsAppDocumentPrivate = "/WhatsApp/Media/WhatsApp Documents/Private";
    public static String WhatsAppVideosPrivate = "/WhatsApp/Media/WhatsApp Video/Private";

    public static String MediaFolderName = "Downloaded Media";

    public static boolean GetThemePreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "DarkMode", Context.MODE_PRIVATE);
        // Returns false when nothing has been saved yet.
        return prefs.getBoolean("DarkModeEnable", false);
    }

    public static void SaveThemePreference(Context context, boolean enable) {
        // Opens the same file as GetThemePreference.
        SharedPreferences pref = context.getSharedPreferences("DarkMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("DarkModeEnable", enable);
        // apply writes to disk asynchronously, but the in-memory copy updates at once, so a
        // GetThemePreference call right after already sees the new value.
        editor.apply();
    }

    public static final String RESTART_INTENT = BuildConfig.APPLICATION_ID;

}
