/*
 * Keeps a running service that mirrors the media folders named in AppConstants into one backup
 * folder and puts files back when they are deleted. A Timer fires once a second and calls
 * startWatching. Each run works out the backup and restore folders for the running API level,
 * stops the observers left in the static fields, and creates a FileObserver for each watched
 * folder that exists. Each observer copies a file into the backup folder on create, write, modify
 * or move-in events. On a DELETE event it hands the file name to a helper that copies or renames
 * the backup copy into the restore folder and posts a notification. The service runs in the
 * foreground, returns START_STICKY, and broadcasts AppConstants.RESTART_INTENT to its own package
 * when destroyed or when its task is removed.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppNotification;
import com.belbenor.recover.deleted.messages.wmr.statussaver.ProcessMainClass;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;

/**
 * Started service that watches the media folders named in AppConstants. Each new or changed file
 * is copied into the backup folder, and a DELETE event on a watched file triggers
 * a restore into the "Downloaded Media" folder.
 */
public class MediaListenerService extends Service {
    /**
     * Id under which restartForeground posts the ongoing foreground notification through
     * startForeground.
     */
    public static final int NOTIFICATION_ID = 1337;
    /**
     * The observers are kept in static fields because a FileObserver that is garbage collected
     * stops delivering events. Each startWatching run stops the observers in these fields and
     * overwrites them.
     */
    public static FileObserver ImagesObserver, ImagesObserverPrivate;
    public static FileObserver VoicePbserver, VideoObserver;
    public static FileObserver GifObserver, DocumentObserver;
    public static FileObserver StickerObserver, AudioObserver;
    /**
     * Drives the one-second startWatching loop; startTimer replaces it, and stoptimertask cancels
     * it and sets it to null.
     */
    private Timer timer;
    /**
     * Set to this service in onCreate.
     */
    private Context context;
    /**
     * Filled by LoadVoicePath with every directory found under its start folder, the start folder
     * first.
     */
    private ArrayList<String> voiceArray;
    public int counter = 0;
    public long oldTime = 0;
    /**
     * The task the current timer runs; initializeTimerTask replaces it before every schedule call.
     */
    private TimerTask timerTask;
    public FileObserver voiceFileobserver;


    public MediaListenerService() {
    }

    /**
     * mainContext is not stored; this constructor only writes a log line.
     */
    public MediaListenerService(Context mainContext) {
        Log.i("HERE", "here I am!");
    }


    /**
     * Runs once for every entry of oldDir whose name equals aftename, ignoring case. Each match
     * copies BackupP + "/" + aftename into newDir (FileUtils.copyFileToDirectory), then posts
     * newCreateNotification.
     */
    private void CopyFileFromBackuptoMedia(File oldDir, File newDir, String BackupP, String aftename) {

        // The outer catch swallows every exception, so a missing or unlistable oldDir, where
        // listFiles can return null, ends the call silently.
        try {
            if (oldDir.exists()) {
                File[] files = oldDir.listFiles();
                int index = 0;
                // Matching ignores case, but the copy source is built from aftename exactly as
                // given, not from files[index].
                while (index <= files.length - 1) {
                    if (files[index].getName().equalsIgnoreCase(aftename)) {

                        try {

                            // copyFileToDirectory keeps the file name and replaces a file of the
                            // same name already in newDir. The backup copy stays in place, so the
                            // same file can be restored again after a later delete.
                            FileUtils.copyFileToDirectory(new File(BackupP + "/" + aftename),
                                    newDir);
                            // Posted once per matching entry, and only after a successful copy; an
                            // IOException skips it.
                            newCreateNotification();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    index++;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Walks the tree under topFolder depth first, using an explicit stack instead of recursion,
     * and records every directory path it reaches into a fresh voiceArray. A topFolder that does
     * not exist is still added, then skipped because listFiles returns null.
     */
    private void LoadVoicePath(String topFolder) {

        voiceArray = new ArrayList<>();

        Stack<String> dirlist = new Stack<String>();
        dirlist.push(topFolder);

        while (!dirlist.isEmpty()) {
            // The last pushed path is popped first, so if top lists subfolders a then b, the array
            // becomes top, b, b's subfolders, then a.
            String dirpath = dirlist.pop();
            voiceArray.add(dirpath);
            File maindir = new File(dirpath);
            File[] filelist = maindir.listFiles();
            // listFiles gives null for a path that is not a readable directory; the path is
            // already recorded, and only its children are skipped.
            if (filelist == null) {
                continue;
            }
            for (File file : filelist) {

                // Only directories are followed; plain files are ignored.
                if (file.isDirectory()) {
                    if (!file.getName().equals(".") && !file.getName().equals("..")) {

                        dirlist.push(file.getPath());
                    }
                }

            }
        }


    }

    /**
     * Renames the backup copy into newDir with its .opus ending swapped for .ogg. renameTo moves
     * the file, so after a success the backup copy is gone and a second delete of the same name
     * finds nothing to restore.
     */
    private void MoveAndRenameFileFromBackuptoMedia(File oldDir, File newDir, String BackupP, String aftename) {

        if (oldDir.exists()) {
            File[] files = oldDir.listFiles();
            int index = 0;
            while (index <= files.length - 1) {
                if (files[index].getName().equalsIgnoreCase(aftename)) {

                    try {
                        File externalFile = new File(BackupP + "/" + aftename);
                        // split takes a regular expression, so the dot matches any character.
                        // PTT-1.opus gives PTT-1 and then PTT-1.ogg, while a name with no match,
                        // say note.mp3, stays whole and becomes note.mp3.ogg.
                        String newFileName = aftename.split(".opus")[0];
                        newFileName += ".ogg";
                        // newDir must already exist, since renameTo does not create directories;
                        // renameTo also returns false where it cannot move across file systems.
                        boolean success = externalFile.renameTo(new File(newDir + "/" + newFileName));
                        // The notification is posted only when renameTo returned true.
                        if (success) newCreateNotification();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
                index++;
            }
        }

    }

    /**
     * Same matching loop as the other two, but it moves the file (FileUtils.moveFileToDirectory)
     * and posts CreateNotification instead of newCreateNotification.
     */
    private void MoveFileFromBackuptoMedia(File oldDir, File newDir, String BackupP, String aftename) {

        if (oldDir.exists()) {
            File[] files = oldDir.listFiles();
            int index = 0;
            while (index <= files.length - 1) {
                if (files[index].getName().equalsIgnoreCase(aftename)) {

                    try {

                        // The true argument lets FileUtils create newDir when it is missing; after
                        // the move the backup copy no longer exists.
                        FileUtils.moveFileToDirectory(new File(BackupP + "/" + aftename),
                                newDir, true);
                        CreateNotification();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                index++;
            }
        }
    }

    /**
     * Registers the channel first (on API 26 and later) so the builder's channel id exists. It
     * then posts under AppConstants.Notification_id, so each new post replaces the previous one
     * with that id.
     */
    private void CreateNotification() {
        createNotificationChannel();
        Intent intent = new Intent(this, MainActivity.class);
        String chanel_id = AppConstants.Channel_id; // The id of the channel.
        int notification_id = AppConstants.Notification_id;
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes a
        // tap open MainActivity in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE is used from API 30 up; earlier versions pass 0. With request code 0 and
        // an equal intent, the system hands back the same PendingIntent on each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        }
        // On API 26 and later the channel's settings take the place of the builder's sound, so
        // this sound applies only below that level.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //Normal Notification!!!
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, chanel_id);
        builder.setSmallIcon(R.drawable.ic_copy);
        builder.setContentTitle("WMR");
        builder.setContentText("WMR has recovered deleted media successfully.");
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setSound(sound);
        builder.setContentIntent(pendingIntent);
        // Tapping the notification opens MainActivity and dismisses the notification.
        builder.setAutoCancel(true);


        Notification notification = builder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(notification_id, notification);
    }

    /**
     * Posts a second style of notice with a big-text style. The builder starts with channel
     * notify_001, but on API 26 and later the channel Your_channel_id is created and set on the
     * builder, so that id is the one used.
     */
    private void newCreateNotification() {

        String CHANNEL_ID = "notify_001";
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("Media Message Deleted");
        bigTextStyle.bigText("App recovered a deleted message.");
        bigTextStyle.setSummaryText("");
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);



        mBuilder.setContentIntent(pendingIntent);

        mBuilder.setSmallIcon(R.drawable.app_icon);

        mBuilder.setContentTitle("Media Message Deleted");

        mBuilder.setContentText("We have recover a  deleted media file. Open the app to check deleted media.");

        // PRIORITY_MAX and the sound affect only versions below API 26; above that, the
        // IMPORTANCE_DEFAULT channel created below decides how the notice appears.
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setSound(sound);
        mBuilder.setStyle(bigTextStyle);


        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Calling createNotificationChannel again with an existing id does not create a second
        // channel, so running this on every notice is allowed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Your_channel_id",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);

            mNotificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId("Your_channel_id");
        }

        // Id 0 is reused, so a newer notice replaces the previous one instead of stacking.
        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Both static helpers pass oldDir as BackupP, so the file they restore is the backup copy
     * inside it.
     */
    public static void copyBackupToMedia(MediaListenerService service, File oldDir, File newDir, String aftename) {

        // oldDir is both the folder searched for the name and the folder the source file is read
        // from.
        service.CopyFileFromBackuptoMedia(oldDir, newDir, oldDir.getPath(), aftename);

    }

    public static void moveAndRenameBackupToMedia(MediaListenerService service, File oldDir, File newDir, String aftename) {

        // Used for voice notes. Because the helper renames rather than copies, the restored file
        // ends up only in newDir.
        service.MoveAndRenameFileFromBackuptoMedia(oldDir, newDir, oldDir.getPath(), aftename);


    }

    /**
     * Runs on the Timer's thread, once per tick, from the task set up in initializeTimerTask.
     */
    public static void beginWatching(MediaListenerService service) {


        service.startWatching();

    }

    /**
     * Runs once a second and rebuilds every observer from scratch. A watched folder that appears
     * later, or a new week's voice folder, is picked up within about a second.
     */
    private void startWatching() {

        String folderpath;
        String ANDROID_Q_path, WhatsAppImages, WhatsAppVideos, WhatsAppAudio, WhatsAppGif, WhatsAppSticker;
        String WhatsAppDocument;

        int _sdkInt = Build.VERSION.SDK_INT;
        // On API 29 and later the backup folder sits under the public Downloads folder; on API 28
        // and earlier it sits directly under the external storage root.
        if (_sdkInt > Build.VERSION_CODES.P) {
            ANDROID_Q_path = AppConstants.ANDROID_Q_path;

            folderpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + AppConstants.StatusDownloadPath + "/" + "/Backup Media";
        } else {
            //Return Storage Path
            ANDROID_Q_path = "";

            folderpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Backup Media";
        }

        final File folder = new File(folderpath);
        // mkdirs also creates missing parents. Its result is not checked.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File mediaFolder;
        String downloadFolderPath;
        // This check uses Q, not P. On API 29 exactly, the backup folder is under Downloads while
        // the restore folder is still under the storage root.
        if (_sdkInt > Build.VERSION_CODES.Q) {
            downloadFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + AppConstants.StatusDownloadPath + "/" + "/Downloaded Media";
            mediaFolder = new File(downloadFolderPath);
        } else {
            downloadFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + AppConstants.StatusDownloadPath + "/Downloaded Media";
            mediaFolder = new File(downloadFolderPath);
        }
        // Created up front so the delete handlers have a target folder; a failed mkdirs is not
        // checked.
        if (!mediaFolder.exists()) {
            mediaFolder.mkdirs();
        }
        // The previous tick's observers are stopped, or each event would reach all of them.
        for (FileObserver old : new FileObserver[]{ImagesObserver, ImagesObserverPrivate, VideoObserver, AudioObserver,
                GifObserver, DocumentObserver, StickerObserver, VoicePbserver}) if (old != null) old.stopWatching();
        WhatsAppImages = AppConstants.WhatsAppImages;

        // ANDROID_Q_path is set again to the same value chosen at the top; each media section
        // below repeats this.
        if (_sdkInt > Build.VERSION_CODES.P) {
            ANDROID_Q_path = AppConstants.ANDROID_Q_path;
        } else {
            //Return Storage Path
            ANDROID_Q_path = "";
        }

        // Each watched path is the external storage root, plus ANDROID_Q_path (empty below API
        // 29), plus the folder name from AppConstants. A folder that does not exist gets no
        // observer on this tick.
        String ImagePathString = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + ANDROID_Q_path + WhatsAppImages;
        final File ImagePath = new File(ImagePathString);
        if (ImagePath.exists()) {
            final File finalDownloadFolder1 = mediaFolder;
            // Writes the static field through this. The observer uses the default event mask, so
            // onEvent gets every event and filters them below.
            this.ImagesObserver = new FileObserver(ImagePath) {
                @Override
                public void onEvent(int event, String file) {

                    // The checks use ==, so an event counts only when its value equals exactly one
                    // of these constants. A new file usually raises CREATE, then MODIFY, then
                    // CLOSE_WRITE, and each one copies again, so the backup holds the full content
                    // once CLOSE_WRITE arrives.
                    if (event == FileObserver.CREATE
                            || event == FileObserver.CLOSE_WRITE
                            || event == FileObserver.MODIFY
                            || (event == FileObserver.MOVED_TO && !file.equals(".probe"))) {

                        // folder is the backup folder captured in startWatching. The .probe filter
                        // applies only to MOVED_TO, so a CREATE for .probe is still copied.
                        File folder1 = folder;
                        if (!folder1.exists()) {
                            // If the folder is missing and mkdir fails, this event is dropped
                            // without a copy.
                            if (folder1.mkdir()) {
                                try {

                                    // The source is ImagePath plus the event's relative name, and
                                    // the copy keeps that name, which is what the DELETE branch
                                    // later looks up.
                                    FileUtils.copyFileToDirectory(new File(ImagePath + "/" + file),
                                            folder1);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                FileUtils.copyFileToDirectory(new File(ImagePath + "/" + file),
                                        folder1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The name given is the deleted file's name relative to the watched folder,
                    // matched against the backup folder.
                    if (event == FileObserver.DELETE) {
                        // Restores by copying, so the backup copy remains for later deletes.
                        copyBackupToMedia(MediaListenerService.this, folder, finalDownloadFolder1, file);

                    }
                }
            };
            // Watching starts after the field is set, so the next tick can find and stop this
            // observer.
            this.ImagesObserver.startWatching();
        }
/////Status SavedPrivate
        String ImagePathStringPrivate = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + ANDROID_Q_path + AppConstants.WhatsAppImagesPrivate;
        final File ImagePathPrivate = new File(ImagePathStringPrivate);
        if (ImagePathPrivate.exists()) {

            final File finalDownloadFolder1 = mediaFolder;
            // Same handling as the images observer, applied to the
            // AppConstants.WhatsAppImagesPrivate folder.
            this.ImagesObserverPrivate = new FileObserver(ImagePathPrivate) {

                @Override
                public void onEvent(int event, String file) {

                    if (event == FileObserver.CREATE
                            || event == FileObserver.CLOSE_WRITE
                            || event == FileObserver.MODIFY
                            || (event == FileObserver.MOVED_TO && !file.equals(".probe"))) {

                        File folder1 = folder;
                        if (!folder1.exists()) {
                            // mkdir creates only the last path part, unlike the mkdirs calls in
                            // startWatching, so it fails if a parent is also missing.
                            if (folder1.mkdir()) {
                                try {

                                    FileUtils.copyFileToDirectory(new File(ImagePathPrivate + "/" + file),
                                            folder1);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                FileUtils.copyFileToDirectory(new File(ImagePathPrivate + "/" + file),
                                        folder1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (event == FileObserver.DELETE) {
                        // All observers share one backup folder and one restore folder, so files
                        // are told apart only by name.
                        copyBackupToMedia(MediaListenerService.this, folder, finalDownloadFolder1, file);

                    }
                }
            };
            this.ImagesObserverPrivate.startWatching();
        }

/////Video
        WhatsAppVideos = AppConstants.WhatsAppVideos;
        if (_sdkInt > Build.VERSION_CODES.P) {
            ANDROID_Q_path = AppConstants.ANDROID_Q_path;
        } else {
            //Return Storage Path
            ANDROID_Q_path = "";
        }

        // Built the same way as the image paths; only the AppConstants folder name differs.
        final String VideopathString = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + ANDROID_Q_path + WhatsAppVideos;
        final File Videopath = new File(VideopathString);

        if (Videopath.exists()) {

            final File finalDownloadFolder1 = mediaFolder;
            // A large video may raise many MODIFY events, and each one starts a full copy on the
            // observer's thread.
            this.VideoObserver = new FileObserver(Videopath) {
                @Override
                public void onEvent(int event, String file) {

                    if (event == FileObserver.CREATE
                            || event == FileObserver.CLOSE_WRITE
                            || event == FileObserver.MODIFY
                            || (event == FileObserver.MOVED_TO && !file.equals(".probe"))) {

                        File folder1 = folder;
                        if (!folder1.exists()) {
                            if (folder1.mkdir()) {
                                try {

                                    FileUtils.copyFileToDirectory(new File(Videopath + "/" + file),
                                            folder1);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                FileUtils.copyFileToDirectory(new File(Videopath + "/" + file),
                                        folder1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (event == FileObserver.DELETE) {
                        copyBackupToMedia(MediaListenerService.this, folder, finalDownloadFolder1, file);

                    }
                }
            };
            this.VideoObserver.startWatching();
        }
////Audio
        WhatsAppAudio = AppConstants.WhatsAppAudio;
        if (_sdkInt > Build.VERSION_CODES.P) {
            ANDROID_Q_path = AppConstants.ANDROID_Q_path;
        } else {
            //Return Storage Path
            ANDROID_Q_path = "";
        }

        final String AudiopathString = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + ANDROID_Q_path + WhatsAppAudio;
        final File audioPath = new File(AudiopathString);

        // If this folder does not exist, AudioObserver keeps whatever the previous tick stored,
        // which the loop above has already stopped.
        if (audioPath.exists()) {

            final File finalDownloadFolder1 = mediaFolder;
            this.AudioObserver = new FileObserver(audioPath) {

                @Override
                public void onEvent(int event, String file) {

                    if (event == FileObserver.CREATE
                            || event == FileObserver.CLOSE_WRITE
                            || event == FileObserver.MODIFY
                            || (event == FileObserver.MOVED_TO && !file.equals(".probe"))) {

                        File folder1 = folder;
                        if (!folder1.exists()) {
                            if (folder1.mkdir()) {
                                try {

                                    FileUtils.copyFileToDirectory(new File(audioPath + "/" + file),
                                            folder1);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                FileUtils.copyFileToDirectory(new File(audioPath + "/" + file),
                                        folder1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (event == FileObserver.DELETE) {
                        copyBackupToMedia(MediaListenerService.this, folder, finalDownloadFolder1, file);

                    }
                }
            };
            this.AudioObserver.startWatching();
        }

////Gif
        WhatsAppGif = AppConstants.WhatsAppGif;
        if (_sdkInt > Build.VERSION_CODES.P) {
            ANDROID_Q_path = AppConstants.ANDROID_Q_path;
        } else {
            //Return Storage Path
            ANDROID_Q_path = "";
        }

        final String GifpathString = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + ANDROID_Q_path + WhatsAppGif;
        final File gifpath = new File(GifpathString);
        if (gifpath.exists()) {

            final File finalDownloadFolder1 = mediaFolder;
            // Handles the gif folder with the same backup-and-restore-by-copy rules.
            this.GifObserver = new FileObserver(gifpath) {
                @Override
                public void onEvent(int event, String file) {

                    if (event == FileObserver.CREATE
                            || event == FileObserver.CLOSE_WRITE
                            || event == FileObserver.MODIFY
                            || (event == FileObserver.MOVED_TO && !file.equals(".probe"))) {

                        File folder1 = folder;
                        if (!folder1.exists()) {
                            if (folder1.mkdir()) {
                                try {

                                    FileUtils.copyFileToDirectory(new File(gifpath + "/" + file),
                                            folder1);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                FileUtils.copyFileToDirectory(new File(gifpath + "/" + file),
                                        folder1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (event == FileObserver.DELETE) {
                        copyBackupToMedia(MediaListenerService.this, folder, finalDownloadFolder1, file);

                    }
                }
            };
            this.GifObserver.startWatching();
        }

////Documents
        WhatsAppDocument = AppConstants.WhatsAppDocument;
        if (_sdkInt > Build.VERSION_CODES.P) {
            ANDROID_Q_path = AppConstants.ANDROID_Q_path;
        } else {
            //Return Storage Path
            ANDROID_Q_path = "";
        }

        final String DocumentpathString = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + ANDROID_Q_path + WhatsAppDocument;
        final File documentpath = new File(DocumentpathString);

        if (documentpath.exists()) {

            final File finalDownloadFolder1 = mediaFolder;
            // Handles the documents folder with the same backup-and-restore-by-copy rules.
            this.DocumentObserver = new FileObserver(documentpath) {
                @Override
                public void onEvent(int event, String file) {

                    if (event == FileObserver.CREATE
                            || event == FileObserver.CLOSE_WRITE
                            || event == FileObserver.MODIFY
                            || (event == FileObserver.MOVED_TO && !file.equals(".probe"))) {

                        File folder1 = folder;
                        if (!folder1.exists()) {
                            if (folder1.mkdir()) {
                                try {

                                    FileUtils.copyFileToDirectory(new File(documentpath + "/" + file),
                                            folder1);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                FileUtils.copyFileToDirectory(new File(documentpath + "/" + file),
                                        folder1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (event == FileObserver.DELETE) {
                        copyBackupToMedia(MediaListenerService.this, folder, finalDownloadFolder1, file);

                    }
                }
            };
            this.DocumentObserver.startWatching();
        }


////Stickers
        WhatsAppSticker = AppConstants.WhatsAppSticker;
        if (_sdkInt > Build.VERSION_CODES.P) {
            ANDROID_Q_path = AppConstants.ANDROID_Q_path;
        } else {
            //Return Storage Path
            ANDROID_Q_path = "";
        }

        final String stickerpathString = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + ANDROID_Q_path + WhatsAppSticker;
        final File stickerpath = new File(stickerpathString);

        // Handles the stickers folder with the same backup-and-restore-by-copy rules.
        if (stickerpath.exists()) {
            final File finalDownloadFolder1 = mediaFolder;
            this.StickerObserver = new FileObserver(stickerpath) {
                @Override
                public void onEvent(int event, String file) {

                    if (event == FileObserver.CREATE
                            || event == FileObserver.CLOSE_WRITE
                            || event == FileObserver.MODIFY
                            || (event == FileObserver.MOVED_TO && !file.equals(".probe"))) {

                        File folder1 = folder;
                        if (!folder1.exists()) {
                            if (folder1.mkdir()) {
                                try {

                                    FileUtils.copyFileToDirectory(new File(stickerpath + "/" + file),
                                            folder1);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                FileUtils.copyFileToDirectory(new File(stickerpath + "/" + file),
                                        folder1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (event == FileObserver.DELETE) {
                        copyBackupToMedia(MediaListenerService.this, folder, finalDownloadFolder1, file);

                    }
                }
            };
            this.StickerObserver.startWatching();
        }

////Voice pbserver
        Calendar calendar = Calendar.getInstance();
        // WEEK_OF_YEAR from the default Calendar depends on the device locale's first day of the
        // week. %02d pads week 7 to 07, so the folder name is the four-digit year followed by 07.
        String currentWeek = String.format("%02d", calendar.get(Calendar.WEEK_OF_YEAR));
        String currentYear = String.valueOf(calendar.get(Calendar.YEAR));

        File voice;

        // Voice notes folder is named by year followed by the two-digit week of the year
        if (_sdkInt > Build.VERSION_CODES.P) {

            // On API 29 and later the ANDROID_Q_path prefix is included; below that, the voice
            // notes path hangs straight off the storage root.
            String voiceFilePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + AppConstants.ANDROID_Q_path + AppConstants.WhatsAppVoiceNotes + "/" + currentYear + currentWeek;
            voice = new File(voiceFilePath);

        } else {
            String voiceFilePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + AppConstants.WhatsAppVoiceNotes + "/" + currentYear + currentWeek;
            voice = new File(voiceFilePath);
        }
        final File voices = voice;
        // The same mediaFolder the other sections use, captured under its own name for the voice
        // observer.
        final File finalDownloadFolder2 = mediaFolder;

        // Only the current week's folder is watched, so files deleted from an earlier week's
        // folder raise no events.
        if (voices.exists()) {

            this.VoicePbserver = new FileObserver(voices) {
                @Override
                public void onEvent(int event, String file) {

                    // Voice notes are backed up the same way as other media; only the DELETE path
                    // differs.
                    if (event == FileObserver.CREATE
                            || event == FileObserver.CLOSE_WRITE
                            || event == FileObserver.MODIFY
                            || (event == FileObserver.MOVED_TO && !file.equals(".probe"))) {
                        File folder1 = folder;
                        if (!folder1.exists()) {
                            if (folder1.mkdir()) {
                                try {

                                    FileUtils.copyFileToDirectory(new File(voices + "/" + file),
                                            folder1);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                FileUtils.copyFileToDirectory(new File(voices + "/" + file),
                                        folder1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (event == FileObserver.DELETE) {
                        // Voice notes are moved and renamed rather than copied: the restored file
                        // gets the .ogg name and leaves the backup folder.
                        moveAndRenameBackupToMedia(MediaListenerService.this, folder, finalDownloadFolder2, file);

                    }

                }

            };

            // Written without this, but it is the same static field.
            VoicePbserver.startWatching();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // On API 26 and later a started service must enter the foreground shortly after starting,
        // so it does so here; restartForeground also starts the timer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            restartForeground();
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent means the system restarted the service after killing it, which
        // START_STICKY allows; ProcessMainClass is then asked to launch the service.
        if (intent == null) {
            new ProcessMainClass().launchService(this);
        }

        // Below API 26 the foreground switch happens here instead of in onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            restartForeground();
        }
        // restartForeground may already have started a timer; startTimer cancels that one first,
        // so only one timer runs.
        startTimer();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Sends a broadcast with this action when the task is swiped away. The same broadcast is
        // sent from onDestroy, to this app's own receiver.
        Intent broadcastIntent = new Intent(AppConstants.RESTART_INTENT);
        // setPackage limits delivery to receivers in this app.
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent broadcastIntent = new Intent(AppConstants.RESTART_INTENT);
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);

        // Cancelling the timer ends the once-a-second rebuild; observers already running are left
        // as they are.
        stoptimertask();
    }

    public void restartForeground() {
        // Below API 23 nothing happens here, so the service is not put in the foreground and no
        // timer is started by this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {

                Notification notification = new AppNotification()
                        .setNotification(this, "Recover Deleted Messages", "This app will recover your media.", R.drawable.app_icon);

                // NOTIFICATION_ID ties the ongoing notice to the service while it runs in the
                // foreground.
                startForeground(NOTIFICATION_ID, notification);
                // If building the notification or startForeground throws, the exception is
                // swallowed and this timer start is skipped.
                startTimer();

            } catch (Exception e) {
            }
        }


    }

    /**
     * Each call cancels the previous Timer and starts a new one with a new task.
     */
    public void startTimer() {
        // Cancelling first keeps at most one Timer thread alive when startTimer runs twice in a
        // row, as onCreate followed by onStartCommand can cause.
        stoptimertask();
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 1000ms the TimerTask will run every 1000ms
        timer.schedule(timerTask, 1000, 1000);
    }

    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            // cancel drops pending runs; a run already in progress still finishes.
            timer.cancel();
            timer = null;
        }
    }


    public void initializeTimerTask() {

        // A new TimerTask is needed for every schedule call, because a task that was scheduled
        // once cannot be scheduled again.
        timerTask = new TimerTask() {
            public void run() {
                // Exceptions are swallowed because an uncaught exception in a TimerTask ends the
                // Timer thread, which would stop every later rebuild.
                try {

                    beginWatching(MediaListenerService.this);

                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Only CreateNotification calls this. The id comes from AppConstants.Channel_id and the
     * description from the app_name_detail string.
     */
    private void createNotificationChannel() {

        // Create the NotificationChannel, but only on API 26+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String description = getString(R.string.app_name_detail);
            // IMPORTANCE_DEFAULT makes a sound but does not pop up, whatever priority the builder
            // sets.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String CHANNEL_ID = AppConstants.Channel_id;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "WMR", importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


}
