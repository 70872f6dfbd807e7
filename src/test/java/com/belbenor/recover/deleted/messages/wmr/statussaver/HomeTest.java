/*
 * Robolectric tests of the home activity. They cover the entry buttons and their analytics events,
 * and the work done in onCreate: the open counter, the battery-optimization and permission
 * requests, the media folders and the review on the third open. They also cover the one-time
 * autostart dialog, the drawer items, the rating dialog, the theme switch, the remove-ads panel
 * with billing, an arriving purchase and the direct-chat screen. Small helpers give access to
 * preferences, the latest toast, the toolbar menu, the resumed home after a recreate and the
 * resolved window background.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.belbenor.recover.deleted.messages.wmr.statussaver.AppHost.idle;
import static com.belbenor.recover.deleted.messages.wmr.statussaver.AppHost.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.NewMainActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.directchat.DirectChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, 0);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Menu menu(NewMainActivity home) {
        idle(1);
        return ((Toolbar) home.findViewById(R.id.new_toolbar)).getMenu();
    }

    @Test
    public void entryButtonsOpenTheirScreensAndLogEvents() throws Exception {
        NewMainActivity home = AppHost.home();
        home.findViewById(R.id.whatsapp_backup).performClick();
        Intent intent = started();
        // endsWith checks only the class name of the messages entry's target, not its package, and
        // the entry must also set isFromMessages.
        assertTrue(intent.getComponent().getClassName().endsWith(".MainActivity") && intent.getBooleanExtra("isFromMessages", false));
        home.findViewById(R.id.instagram_backup).performClick();
        // The two app entries pass the target package under different extra keys: "packagename"
        // here and "appPackage" below.
        assertEquals("com.instagram.android", started().getStringExtra("packagename"));
        home.findViewById(R.id.facebook_backup).performClick();
        assertEquals("com.facebook.orca", started().getStringExtra("appPackage"));
        home.findViewById(R.id.btn_direct_chat).performClick();
        // Analytics events are read back from the library's log tag. Each id must appear as
        // item_id=<id>, spelled exactly as in the code.
        String events = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        for (String id : new String[]{"watsapp_backupp", "instagram_backupp", "facebook_backupp", "direct_chat"}) {
            assertTrue(id, events.contains("item_id=" + id));
        }
    }

    @Test
    public void onCreateCountsOpensRequestsAndMakesFolders() throws Exception {
        NewMainActivity home = AppHost.home();
        // The first open must be counted as 1 in the WMR preferences.
        assertEquals(1, prefs("WMR").getInt("APP_OPENED_PREF", 0));
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        // onCreate must start the battery-optimization request and ask for permissions under code
        // 12.
        assertEquals(12, shadowOf(home).getLastRequestedPermission().requestCode);
        // One denied entry (-1) among the results is enough for the "Permission needed" toast.
        home.onRequestPermissionsResult(12, new String[]{"a", "b"}, new int[]{-1, 0});
        assertEquals("Permission needed", toast());
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Four folders must exist under the public Downloads directory, three of them nested under
        // Wamr RecoverMedia.
        for (String dir : new String[]{"Wamr RecoverMedia/Downloaded Status", "Wamr RecoverMedia/Backup Media", "Wamr RecoverMedia/Downloaded Media", "Gallery Media"}) {
            assertTrue(dir, new File(download, dir).isDirectory());
        }
        AppHost.launch(new Intent(app(), NewMainActivity.class));
        // After the second open, RATE_DIALOG_PREF is still at its default of true. After the third
        // open it must be false.
        assertTrue(prefs("WMR").getBoolean("RATE_DIALOG_PREF", true));
        AppHost.launch(new Intent(app(), NewMainActivity.class));
        assertFalse("review asked on the 3rd open", prefs("WMR").getBoolean("RATE_DIALOG_PREF", true));
    }

    @Test
    public void autostartDialogFallsThroughToTheComponentThatStarts() throws Exception {
        // Setting the build brand makes the autostart dialog appear. Only the second candidate
        // component is registered, so the positive button must fall through to it.
        ShadowBuild.setBrand("Huawei");
        String second = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.huawei.systemmanager", second));
        AppHost.home();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        assertEquals("first screen missing", second, started().getComponent().getClassName());
        // Answering the dialog records isAutoStart as false. After ShadowDialog.reset, a new
        // launch must show no dialog.
        assertFalse(prefs("permissions").getBoolean("isAutoStart", true));
        ShadowDialog.reset();
        AppHost.launch(new Intent(app(), NewMainActivity.class));
        assertNull("asked once only", ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        NewMainActivity home = AppHost.home();
        // Reset service must toast the disable_again text and open the listener settings.
        AppHost.drawer(home, R.id.reset_service);
        assertEquals(home.getString(R.string.disable_again), toast());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started().getAction());
        AppHost.drawer(home, R.id.action_share_app);
        // Share is wrapped in a chooser, and the inner intent's text must end with the package's
        // store id.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app().getPackageName()));
        // With activity checks on, starting an intent that no activity resolves throws, so the
        // second share reaches the can_not_share toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppHost.drawer(home, R.id.action_share_app);
        assertEquals("no app to share with", home.getString(R.string.can_not_share), toast());
    }

    @Test
    public void ratingBandsChooseStorePageOrFeedbackMail() throws Exception {
        NewMainActivity home = AppHost.home();
        // The bands are indexed by star count, and index 0 is only filler. For example, 3 stars
        // shows good but still sends feedback; only 4 or more post a review.
        int[] bands = {0, R.string.bad, R.string.average, R.string.good, R.string.excellent};
        for (int stars = 4; stars >= 1; stars--) {
            AppHost.drawer(home, R.id.action_rate_us);
            // The dialog's view tree is reached from its rating bar through getRootView.
            View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar).getRootView();
            ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
            assertEquals(home.getString(bands[stars]), ((TextView) dialog.findViewById(R.id.rating_status)).getText().toString());
            TextView post = dialog.findViewById(R.id.btn_post);
            assertEquals(home.getString(stars >= 4 ? R.string.post_review : R.string.send_feedback), post.getText().toString());
            post.performClick();
            Intent sent = started();
            assertEquals(stars >= 4 ? "market://details?id=" + app().getPackageName() : "message/rfc822",
                    stars >= 4 ? sent.getDataString() : ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        }
    }

    @Test
    public void themePanelSavesChoiceAndRecreates() throws Exception {
        NewMainActivity home = AppHost.home();
        AppHost.drawer(home, R.id.action_theme);
        assertEquals(View.VISIBLE, home.findViewById(R.id.theme_dialog).getVisibility());
        // Dark mode must save DarkModeEnable and recreate home: the old instance is destroyed and
        // a new resumed one uses dark_bg.
        home.findViewById(R.id.dark_mode).performClick();
        idle(1);
        assertTrue(prefs("DarkMode").getBoolean("DarkModeEnable", false));
        NewMainActivity dark = resumedHome();
        assertTrue(home.isDestroyed() && dark != home);
        assertEquals(R.color.dark_bg, background(dark));
        dark.findViewById(R.id.light_mode).performClick();
        idle(1);
        assertEquals(R.color.light_bg, background(resumedHome()));
    }

    private static NewMainActivity resumedHome() {
        // Walks the activities in the RESUMED stage and returns the first NewMainActivity, or null
        // when none is resumed.
        for (Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (resumed instanceof NewMainActivity) {
                return (NewMainActivity) resumed;
            }
        }
        return null;
    }

    private static int background(Activity activity) {
        TypedValue value = new TypedValue();
        // With reference resolving on, resourceId holds the color resource that the theme's
        // windowBackground points to.
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        return value.resourceId;
    }

    @Test
    public void removeAdsPanelClosesThreeWaysAndBillingIsUnavailable() throws Exception {
        NewMainActivity home = AppHost.home();
        View panel = home.findViewById(R.id.in_app_dialog);
        assertTrue(menu(home).findItem(R.id.action_remove_ads).isVisible());
        // Three ways to close the panel are tried: continue_ads, in_app_close and, marked by 0,
        // the back button. While the panel is open, main_layout must be GONE.
        for (int close : new int[]{R.id.continue_ads, R.id.in_app_close, 0}) {
            menu(home).performIdentifierAction(R.id.action_remove_ads, 0);
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.main_layout).getVisibility());
            if (close == 0) {
                home.onBackPressed();
            } else {
                home.findViewById(close).performClick();
            }
            assertEquals(View.GONE, panel.getVisibility());
        }
        // A back press with the panel open closes only the panel and starts nothing.
        assertNull("back closed only the panel", started());
        menu(home).performIdentifierAction(R.id.action_remove_ads, 0);
        // Billing is not available in the test environment, so upgrade must toast "Billing
        // Unavailable" and leave the stored product id empty.
        home.findViewById(R.id.upgrade).performClick();
        idle(1);
        assertEquals("Billing Unavailable", toast());
        assertEquals("", new PreferencePurchase(home).getProductId());
    }

    @Test
    public void arrivedPurchaseIsAcknowledgedRecordedAndHidesRemoveAds() throws Exception {
        NewMainActivity home = AppHost.home();
        // The purchase is in state 0 and not yet acknowledged. It is passed straight to
        // onPurchasesUpdated with response code 0.
        Purchase purchase = new Purchase("{\"productId\":\"recovermessagesproductid\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-1\",\"acknowledged\":false}", "sig");
        new InAppBilling(home.findViewById(R.id.upgrade), home, "recovermessagesproductid")
                .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));
        // The test expects the package name, not the product id, to be stored as the purchased
        // product.
        assertEquals(app().getPackageName(), new PreferencePurchase(home).getProductId());
        // A home launched after the purchase must hide remove-ads from the menu.
        NewMainActivity paid = AppHost.launch(new Intent(app(), NewMainActivity.class));
        assertFalse(menu(paid).findItem(R.id.action_remove_ads).isVisible());
    }

    @Test
    public void directChatRefusesEmptyNumberAndOpensTheChat() throws Exception {
        AppHost.home().findViewById(R.id.btn_direct_chat).performClick();
        DirectChatActivity chat = AppHost.next();
        // Sending with an empty number must toast the enter-number text and start nothing.
        chat.findViewById(R.id.direct_chat_send).performClick();
        assertEquals(chat.getString(R.string.direct_chat_enter_number), toast());
        assertNull(started());
        ((Spinner) chat.findViewById(R.id.country_code_spinner)).setSelection(1);
        ((EditText) chat.findViewById(R.id.direct_chat_number)).setText(" 5550100 ");
        ((EditText) chat.findViewById(R.id.direct_chat_message)).setText("Hi there");
        // The number is trimmed and prefixed with the code at spinner index 1, and the space in
        // the message is encoded as '+'. Example: " 5550100 " becomes phone=15550100.
        chat.findViewById(R.id.direct_chat_send).performClick();
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=15550100&text=Hi+there", open.getDataString());
    }
}
