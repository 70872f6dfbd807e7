/*
 * Feeds hand-built StatusBarNotifications straight into a created NotificationListener, then
 * checks the row counts in the five chat tables and the order in which the chat screens list them;
 * a second test checks that storing still works after a screen has closed the shared table handle.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ActivityForFacebookChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ActivityForInstagramChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ChatDetailsActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.NewMainActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.ChatDataBase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseFacebook;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseInstagram;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseSignal;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseTelegram;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Services.NotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** J6: messenger notifications -> the chat tables -> the chat screens. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    /**
     * The five package names the listener's switch stores; any other package falls through without
     * adding a row.
     */
    private static final String[] WATCHED = {"com.whatsapp", "com.facebook.orca", "com.instagram.android",
            "org.thoughtcrime.securesms", "org.telegram.messenger"};
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Created in each test by Robolectric, which runs onCreate (opening every table) but not
     * onListenerConnected, so no media service is launched.
     */
    private NotificationListener listener;

    private void post(String pkg, String title, String text, String when, boolean summary) throws Exception {
        // The group-summary setting sets FLAG_GROUP_SUMMARY, which the listener checks first so it
        // can skip the notification.
        Notification n = new Notification.Builder(app, "c").setContentTitle(title).setContentText(text)
                .setGroup("g").setGroupSummary(summary).build();
        // The post time is parsed without seconds, so seconds are zero; the listener formats them
        // back, so a post at ten past midnight stores the time "00:10:00".
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(when).getTime();
        // The time is passed as the last argument, the value the listener reads through
        // getPostTime.
        listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, n, Process.myUserHandle(), time));
    }

    /** Texts of the rows a chat list shows, in order. */
    private static String rows(Activity screen, int list) {
        // Runs pending main-looper work so the list has bound its rows before its text is read.
        AppHost.idle(0);
        return AppHost.texts(screen.findViewById(list));
    }

    private Activity fromHome(int button) throws Exception {
        Activity home = AppHost.launch(new Intent(app, NewMainActivity.class));
        home.findViewById(button).performClick();
        // Launches the last screen requested, which is the one the click asked for, or returns
        // null if none was requested.
        return AppHost.next();
    }

    @Test
    public void postedMessagesAreStoredOncePerMessageAndShowNewestChatFirst() throws Exception {
        // Registers the manifest's content providers before the home screens below are launched.
        AppHost.installProviders();
        listener = Robolectric.buildService(NotificationListener.class).create().get();
        for (String pkg : WATCHED) {
            post(pkg, "Ann", "hi", "2024-12-31 10:00", false);
            post(pkg, "Bob", "yo", "2024-12-31 09:05", false);
            // Same title and text as the first post, so the existence check finds it and no row is
            // added.
            post(pkg, "Ann", "hi", "2024-12-31 10:00", false);
            post(pkg, "Zed", "new year", "2025-01-01 00:10", false);
            // A summary post, skipped by the listener before its text is read.
            post(pkg, "Messenger", "2 new messages", "2025-01-01 00:11", true);
        }
        // Not one of the watched packages, so the switch has no case for it.
        post("com.example.other", "Eve", "not watched", "2025-01-01 00:12", false);

        // Three rows per messenger: the repeat, the group summary and the unwatched app add none.
        assertEquals(3, new ChatDataBase(app).GetAllChate().size());
        // Each other table gets the same three rows: two chats from the old year plus one from the
        // new.
        assertEquals(3, new DatabaseFacebook(app).GetAllChate().size());
        assertEquals(3, new DatabaseInstagram(app).GetAllChate().size());
        assertEquals(3, new DatabaseSignal(app).GetAllChate().size());
        assertEquals(3, new DatabaseTelegram(app).GetAllChate().size());

        // Each screen lists the chats newest first: a new year's message before the old year's, 10:00
        // before 09:05 (dates and times as text that sorts), not by name.
        String newestFirst = ".*\\[Zed].*\\[new year].*\\[Ann].*\\[hi].*\\[Bob].*\\[yo].*";
        String whatsapp = rows(fromHome(R.id.whatsapp_backup), R.id.chat_recycler);
        // The time text shows the seconds the listener added to the post time, which carries only
        // minutes.
        assertTrue(whatsapp, whatsapp.matches(newestFirst) && whatsapp.contains("[00:10:00]"));
        // Neither the unwatched app's message nor the summary's text reaches the table.
        assertFalse(whatsapp, whatsapp.contains("Eve") || whatsapp.contains("new messages"));
        // This home button opens a list drawn in fb_chat_recyclerview, the id the other list
        // screens use too.
        assertTrue(rows(fromHome(R.id.instagram_backup), R.id.fb_chat_recyclerview).matches(newestFirst));
        assertTrue(rows(fromHome(R.id.facebook_backup), R.id.fb_chat_recyclerview).matches(newestFirst));
        // The same list class serves a second package when it is passed through the "packagename"
        // extra.
        assertTrue(rows(AppHost.launch(new Intent(app, ActivityForInstagramChat.class)
                .putExtra("packagename", "org.telegram.messenger")), R.id.fb_chat_recyclerview).matches(newestFirst));
        // Likewise, this list class takes its package through the "appPackage" extra.
        assertTrue(rows(AppHost.launch(new Intent(app, ActivityForFacebookChat.class)
                .putExtra("appPackage", "org.thoughtcrime.securesms")), R.id.fb_chat_recyclerview).matches(newestFirst));
    }

    @Test
    public void messagesAreStoredAfterAChatScreenClosedTheTables() throws Exception {
        // No providers are installed here because no home screen is launched.
        listener = Robolectric.buildService(NotificationListener.class).create().get();
        post("com.whatsapp", "Ann", "hi", "2024-12-31 10:00", false);
        // Setting up and then destroying the detail screen closes the table handle it shares with
        // the listener.
        Robolectric.buildActivity(ChatDetailsActivity.class,
                new Intent(app, ChatDetailsActivity.class).putExtra("ChatTitle", "Ann")).setup().destroy();
        // Stored only because the listener sees the handle closed and reopens it first; the text
        // differs from the first post, so it is not treated as a repeat.
        post("com.whatsapp", "Ann", "still there?", "2024-12-31 10:01", false);
        // A separate instance, opened for the count and closed afterwards.
        ChatDataBase tables = new ChatDataBase(app);
        tables.OpenDatabase();
        // Both messages are present: one posted before the screen closed and one after.
        assertEquals(2, tables.GetAllChate().size());
        tables.CloseDatabase();
    }
}
