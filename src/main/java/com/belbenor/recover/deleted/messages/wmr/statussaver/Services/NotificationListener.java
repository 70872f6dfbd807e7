package com.belbenor.recover.deleted.messages.wmr.statussaver.Services;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.ChatDataBase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseFacebook;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseInstagram;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseSignal;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseTelegram;
import com.belbenor.recover.deleted.messages.wmr.statussaver.ProcessMainClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stores the messages the messengers post as notifications, one row per message, in the table of
 * that messenger. Date and time are kept as "yyyy-MM-dd" and "HH:mm:ss" so they sort as text.
 */
public class NotificationListener extends NotificationListenerService {
    private ChatDataBase chatDataBase;
    private DatabaseFacebook databaseFacebook;
    private DatabaseInstagram databaseInstagram;
    private DatabaseSignal databaseSignal;
    private DatabaseTelegram databaseTelegram;

    @Override
    public void onCreate() {
        super.onCreate();
        chatDataBase = new ChatDataBase(this);
        chatDataBase.OpenDatabase();
        databaseFacebook = new DatabaseFacebook(this);
        databaseFacebook.DatabaseOpen();
        databaseInstagram = new DatabaseInstagram(this);
        databaseInstagram.DatabaseOpen();
        databaseSignal = new DatabaseSignal(this);
        databaseSignal.DatabaseOpen();
        databaseTelegram = new DatabaseTelegram(this);
        databaseTelegram.DatabaseOpen();
    }

    // Bound once notification access is granted, and again after a reboot or reset_service's
    // off/on: the media service runs with it.
    @Override
    public void onListenerConnected() {
        new ProcessMainClass().launchService(this);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) return;
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        if (title == null || text == null) return;
        String chat = title.toString(), message = text.toString();
        Date now = new Date(sbn.getPostTime());
        // Locale.US keeps ASCII digits whatever language is chosen, so the text still sorts.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        // A closing screen closes its table's shared handle: open it again. Each existence check
        // returns true when the message is not stored yet.
        switch (sbn.getPackageName()) {
            case "com.whatsapp":
                if (!chatDataBase.isOpen()) chatDataBase.OpenDatabase();
                if (chatDataBase.checkAlreadyExist(chat, message))
                    chatDataBase.insertResult(chat, message, time, date, chat, 0);
                break;
            case "com.facebook.orca":
                if (!databaseFacebook.isOpen()) databaseFacebook.DatabaseOpen();
                if (databaseFacebook.chatExist(chat, message))
                    databaseFacebook.insertData(chat, message, time, date, 0);
                break;
            case "com.instagram.android":
                if (!databaseInstagram.isOpen()) databaseInstagram.DatabaseOpen();
                if (databaseInstagram.chatExistsAlready(chat, message))
                    databaseInstagram.insertResult(chat, message, time, date, 0);
                break;
            case "org.thoughtcrime.securesms":
                if (!databaseSignal.isOpen()) databaseSignal.DatabaseOpen();
                if (databaseSignal.chatExist(chat, message))
                    databaseSignal.insertData(chat, message, time, date, 0);
                break;
            case "org.telegram.messenger":
                if (!databaseTelegram.isOpen()) databaseTelegram.DatabaseOpen();
                if (databaseTelegram.chatExistsAlready(chat, message))
                    databaseTelegram.insertResult(chat, message, time, date, 0);
                break;
        }
    }
}
