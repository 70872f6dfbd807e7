/*
 * Exercises the background media watcher on the test file system. The listener's connection starts
 * the service, which backs up files written into image, private image and voice-note folders;
 * deleting those files restores them into the downloads folder and posts a notification that opens
 * the media tab. A second test checks that the service starts itself again after a null-intent
 * start and after destroy, and that a destroyed instance stops watching. A third drives
 * WhatsAppFileHandler alone and checks its listener calls and the rows it writes to ChatDataBase.
 * Observers work on their own threads, so checks wait through await instead of asserting at once.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.ChatDataBase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.FileHandlingClass.FileListener;
import com.belbenor.recover.deleted.messages.wmr.statussaver.FileHandlingClass.WhatsAppFileHandler;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ChatModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Services.MediaListenerService;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Services.NotificationListener;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** J23 MediaListenerService (start, backup, restore, relaunch) and J24 WhatsAppFileHandler. */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits up to 10 s of real time for what the observers' threads do. */
    private static void await(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        // Polls every 100 ms, up to 100 times; ok holds the last result, so the assert fails only
        // when the condition never held. The condition may also act, as the backup loop does by
        // rewriting its file on each poll.
        for (int i = 0; i < 100 && !(ok = done.call()); i++) Thread.sleep(100);
        assertTrue(ok);
    }

    private static String read(File file) throws Exception {
        // A missing file reads as empty text, so a backup can be polled before it exists; bytes
        // are decoded with the default charset.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    private String startedService() {
        // Takes the next queued started-service intent; an empty queue makes this line throw.
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void mediaDeletedInTheMessengerIsRestoredAndShownInTheMediaTab() throws Exception {
        AppHost.installProviders();
        String media = Environment.getExternalStorageDirectory() + AppConstants.ANDROID_Q_path;
        Calendar now = Calendar.getInstance();
        File images = new File(media + AppConstants.WhatsAppImages);
        File privateImages = new File(media + AppConstants.WhatsAppImagesPrivate);
        // The voice-note folder is named by year followed by the two-digit week of the year, so
        // year Y in week 7 gives Y07.
        File voice = new File(media + AppConstants.WhatsAppVoiceNotes + "/" + now.get(Calendar.YEAR)
                + String.format("%02d", now.get(Calendar.WEEK_OF_YEAR)));
        List<File> sent = Arrays.asList(new File(images, "a.jpg"), new File(privateImages, "b.jpg"), new File(voice, "c.opus"));
        for (File file : sent) file.getParentFile().mkdirs();

        // Notification access granted: the system binds the listener, which starts the service.
        Robolectric.buildService(NotificationListener.class).create().get().onListenerConnected();
        // Connecting the listener must have queued the service start; that intent builds the
        // service, and the start command puts it in the foreground under the app's title.
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<MediaListenerService> service =
                Robolectric.buildService(MediaListenerService.class, start).create().startCommand(0, 1);
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Recover Deleted Messages", foreground.extras.getString(Notification.EXTRA_TITLE));

        String downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + AppConstants.StatusDownloadPath;
        // Each file is written (again) until it is backed up: a timer tick builds the observers after the start.
        for (File file : sent) {
            // A backup keeps the source's name under Backup Media in the downloads path and must
            // hold the same bytes.
            File backup = new File(downloads + "/Backup Media", file.getName());
            await(() -> {
                if (read(backup).equals(file.getName())) return true;
                Files.write(file.toPath(), file.getName().getBytes());
                return false;
            });
        }
        // A tick builds the observers anew: the one it replaces watches no more (else each event reaches them all).
        FileObserver replaced = MediaListenerService.ImagesObserver;
        await(() -> MediaListenerService.ImagesObserver != replaced);
        assertNull(ReflectionHelpers.getField(Shadow.extract(replaced), "watcherRunnable"));
        for (File file : sent) assertTrue(file.delete());
        File restored = new File(downloads, AppConstants.MediaFolderName);
        // Each deleted source must come back in the media folder; the voice note returns as c.ogg,
        // not c.opus.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.ogg"}) {
            await(() -> new File(restored, name).length() > 0);
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The deleted-media notification has id 0; the service is destroyed only after it appears.
        await(() -> shadowOf(notifications).getNotification(0) != null);
        service.destroy();

        Notification deleted = shadowOf(notifications).getNotification(0);
        assertEquals("Media Message Deleted", deleted.extras.getString(Notification.EXTRA_TITLE));
        // Tapping it opens the media tab, which lists the three restored files.
        Activity main = AppHost.launch(shadowOf(deleted.contentIntent).getSavedIntent());
        AppHost.idle(0);
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.media_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void serviceIsLaunchedAgainWhenKilledOrDestroyed() throws Exception {
        ServiceController<MediaListenerService> service = Robolectric.buildService(MediaListenerService.class).create();
        // After a kill the system recreates the sticky service with a null intent.
        service.get().onStartCommand(null, 0, 1);
        // A null intent, as after a kill, makes the service start itself again.
        assertEquals(MediaListenerService.class.getName(), startedService());
        service.destroy();
        Intent restart = shadowOf(app).getBroadcastIntents().get(0);
        // Destroy sends the restart broadcast as the first broadcast of the test.
        assertEquals(AppConstants.RESTART_INTENT, restart.getAction());
        // From API 26 a manifest receiver gets only a broadcast addressed to its app.
        assertEquals(app.getPackageName(), restart.getPackage());
        AppHost.idle(0);
        // After idling, the service is started once more.
        assertEquals(MediaListenerService.class.getName(), startedService());
        // The destroyed instance watches no more: a folder that appears later is not backed up.
        File image = new File(Environment.getExternalStorageDirectory() + AppConstants.ANDROID_Q_path
                + AppConstants.WhatsAppImages, "a.jpg");
        image.getParentFile().mkdirs();
        // Thirty writes 100 ms apart span about 3 s, several ticks, yet no .jpg may appear
        // anywhere under downloads.
        for (int i = 0; i < 30; i++, Thread.sleep(100)) Files.write(image.toPath(), "a".getBytes()); // ticks 1 s apart
        assertEquals(0, FileUtils.listFiles(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), new String[]{"jpg"}, true).size());
    }

    @Test
    public void fileHandlerRecordsCreateAndDeleteAndTellsItsListener() throws Exception {
        File dir = new File(app.getFilesDir(), "watched");
        dir.mkdirs();
        // Synchronized because the listener is called from the watcher's thread while the test
        // thread reads the list.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        WhatsAppFileHandler handler = new WhatsAppFileHandler(dir.getPath(), app);
        handler.setFileListener(new FileListener() {
            public void onFileCreated(String path) { heard.add("created " + path); }
            public void onFileDeleted(String path) { heard.add("deleted " + path); }
            public void onFileModified(String path) { heard.add("modified " + path); }
            public void onFileRenamed(String from, String to) { heard.add("renamed " + to); }
        });
        handler.startWatching();
        File file = new File(dir, "x.jpg");
        Files.write(file.toPath(), "x".getBytes());
        await(() -> heard.contains("created x.jpg"));
        assertTrue(file.delete());
        await(() -> heard.contains("deleted x.jpg"));
        handler.stopWatching();
        // Exactly two calls, in order: writing the new file must not also report a modification.
        assertEquals(Arrays.asList("created x.jpg", "deleted x.jpg"), heard);
        List<String> rows = new ArrayList<>();
        for (ChatModel row : new ChatDataBase(app).GetAllChate()) rows.add(row.Title + " " + row.Message);
        // Each event is stored as a row whose Title and Message, joined by a space, read "created
        // x.jpg" and "new file Deleted x.jpg", in event order.
        assertEquals(Arrays.asList("created x.jpg", "new file Deleted x.jpg"), rows);
    }
}
