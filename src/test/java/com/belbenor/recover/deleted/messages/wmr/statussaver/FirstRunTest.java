/*
 * Walks the first-run screens in order: the info screen's two language buttons, the language list
 * (reached from first run and from the home drawer), the storage screen with its media permission
 * request and document-tree pick, and the notification-access screen. Each step asserts which
 * intent was started, via AppHost.started or AppHost.next, and then launches that intent itself,
 * so the screens are tested as a chain without the platform moving between them. Storage results
 * are read back from the "permissions" preferences, from MyApplication's stored tree and from the
 * content resolver's persisted permissions. Notification access is checked through the secure
 * setting that lists enabled listener components.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import static org.junit.Assert.*;
import static com.belbenor.recover.deleted.messages.wmr.statussaver.AppHost.started;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.widget.ListView;
import android.widget.TextView;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.*;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Services.NotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/** First run: MainInfo -> language -> storage access -> notification access -> home (J2-J5). */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String language(Activity activity) {
        // Language of the first locale in the activity's configuration, for example "es" after the
        // Spanish row is picked; it shows which locale the screen was built with.
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /** Taps the row of the language list that shows the given name. */
    private static void pick(Activity activity, String name) {
        // Only rows attached to the ListView are matched, so the wanted name must be visible
        // without scrolling, and each child is cast to TextView; the child index is passed as both
        // position and id.
        ListView list = activity.findViewById(R.id.language_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Reached only when no visible row shows the name, failing the test with that name.
        fail(name + " not listed");
    }

    @Test
    public void firstRunChangesLanguageThenAsksStorage() throws Exception {
        MainInfo info = AppHost.launch(new Intent(app, MainInfo.class));
        // Changing language must finish the info screen and open the list with IsFromMain false;
        // the default of true makes a missing extra fail the check.
        info.findViewById(R.id.change_lang).performClick();
        assertTrue(info.isFinishing());
        Intent intent = started();
        assertFalse(intent.getBooleanExtra("IsFromMain", true));
        Activity languages = AppHost.launch(intent);
        // Picking a language on first run finishes the list and goes on to the storage screen,
        // which must already be in the new locale.
        pick(languages, "Español");
        assertTrue(languages.isFinishing());
        StoragePermissionActivity storage = AppHost.next();
        assertEquals("es", language(storage));

        // The default-language button skips the list and goes straight to the storage screen.
        MainInfo again = AppHost.launch(new Intent(app, MainInfo.class));
        again.findViewById(R.id.default_lang).performClick();
        assertTrue(again.isFinishing());
        assertEquals(StoragePermissionActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void drawerLanguageReturnsHomeInNewLanguage() throws Exception {
        AppHost.installProviders();
        NewMainActivity home = AppHost.launch(new Intent(app, NewMainActivity.class));
        AppHost.drawer(home, R.id.action_language);
        Intent intent = started();
        // From the drawer, IsFromMain must be true; the default of false makes a missing extra
        // fail the check.
        assertTrue(intent.getBooleanExtra("IsFromMain", false));
        Activity languages = AppHost.launch(intent);
        pick(languages, "Français");
        // Picking from the drawer returns to a new home screen in French whose intent clears the
        // task, so the old home does not stay beneath it.
        NewMainActivity newHome = AppHost.next();
        assertEquals("fr", language(newHome));
        assertNotEquals(0, newHome.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    private StoragePermissionActivity storageScreen() throws Exception {
        // Creates the messenger's media folder and registers a primary emulated volume, so the
        // screen has a folder to aim its document-tree request at.
        File primary = Environment.getExternalStorageDirectory();
        assertTrue(new File(primary, "Android/media/com.whatsapp/WhatsApp/Media").mkdirs());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "emulated", primary, "Internal", Process.myUserHandle(), "mounted").setIsPrimary(true).setIsEmulated(true).build());
        StoragePermissionActivity storage = AppHost.launch(new Intent(app, StoragePermissionActivity.class));
        // Granting access first requests image and video read permissions with request code 12.
        storage.findViewById(R.id.btn_grant_access).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(storage).getLastRequestedPermission();
        assertEquals(12, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, request.requestedPermissions);
        return storage;
    }

    @Test
    public void storageGrantKeepsDocumentTreeAndGoesOn() throws Exception {
        StoragePermissionActivity storage = storageScreen();
        // Permissions are granted on the app before the callback arrives, so any check made inside
        // the callback sees them as held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        storage.onRequestPermissionsResult(12, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After the grant, the screen asks for a document tree that starts at the media folder,
        // whose document id ends in the percent-encoded folder path.
        ShadowActivity.IntentForResult tree = shadowOf(storage).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tree.intent.getAction());
        assertTrue(tree.intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString()
                .endsWith("/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia"));
        Uri granted = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia");
        // Returning the tree with RESULT_OK must persist its permission, store it in
        // MyApplication, set isStorage to false (default true catches a missing write) and move on
        // to the notification screen.
        shadowOf(storage).receiveResult(tree.intent, Activity.RESULT_OK, new Intent().setData(granted));
        assertEquals(granted, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertEquals(granted.toString(), MyApplication.getDocumentDirUri());
        assertTrue(MyApplication.isDocumentPermissionGranted());
        assertFalse(app.getSharedPreferences("permissions", 0).getBoolean("isStorage", true));
        assertEquals(NotificationPermissionActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void storageDenialOrCancelledTreeStaysOnScreenNoMediaFolderGoesOn() throws Exception {
        StoragePermissionActivity storage = storageScreen();
        storage.onRequestPermissionsResult(12, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After a denial, the next request started for result must not be the tree picker.
        assertNotEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(storage).getNextStartedActivityForResult().intent.getAction());
        // With only image permission held, another tap starts a request that is cancelled; the
        // screen stays open, no tree is stored and isStorage keeps its default.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        storage.findViewById(R.id.btn_grant_access).performClick();
        ShadowActivity.IntentForResult tree = shadowOf(storage).getNextStartedActivityForResult();
        shadowOf(storage).receiveResult(tree.intent, Activity.RESULT_CANCELED, null);
        assertFalse(storage.isFinishing());
        assertFalse(MyApplication.isDocumentPermissionGranted());
        assertTrue(app.getSharedPreferences("permissions", 0).getBoolean("isStorage", true));
        // Without the messenger's media folder there is no tree to ask for.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media").delete());
        // With the folder gone, a tap skips the tree, opens the notification screen and sets
        // isStorage to false.
        storage.findViewById(R.id.btn_grant_access).performClick();
        assertEquals(NotificationPermissionActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(app.getSharedPreferences("permissions", 0).getBoolean("isStorage", true));
    }

    @Test
    public void notificationAccessOpensHomeOnceListenerEnabled() throws Exception {
        // The manifest must declare the listener under the notification listener interface, since
        // the setting below names that component.
        Intent bind = new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        assertEquals(NotificationListener.class.getName(), app.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo.name);
        NotificationPermissionActivity screen = AppHost.launch(new Intent(app, NotificationPermissionActivity.class));
        // Allowing access opens the listener settings with request code 13.
        screen.findViewById(R.id.allow_notification).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(13, settings.requestCode);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.intent.getAction());
        // The setting is a colon-separated list of component names; with only another app listed,
        // coming back from settings opens them again and keeps this screen, even though the result
        // is RESULT_CANCELED.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.other.app/com.other.app.Listener");
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started().getAction());
        assertFalse(screen.isFinishing());

        // Once this app's component is in the list, the same return opens home and sets
        // isNotification to false.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.other.app/com.other.app.Listener:" + app.getPackageName() + "/" + NotificationListener.class.getName());
        screen.findViewById(R.id.allow_notification).performClick();
        settings = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(NewMainActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(app.getSharedPreferences("permissions", 0).getBoolean("isNotification", true));

        // A later launch with access already on goes home on the tap and finishes.
        NotificationPermissionActivity later = AppHost.launch(new Intent(app, NotificationPermissionActivity.class));
        later.findViewById(R.id.allow_notification).performClick();
        assertEquals(NewMainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
