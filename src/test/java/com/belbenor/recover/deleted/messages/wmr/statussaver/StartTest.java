/*
 * Starts the app from the launcher through AppHost and checks where the splash leads: the info
 * screen on first run, home on later runs, a retry button while offline, and where the app-open ad
 * appears. The ad tests put a RecordedAd into AppOpenManager's static field with a current load
 * time, so the manager has a recent ad to show without any network. forgetAd clears that field
 * after each test, so no ad carries into the next one.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.MainInfo;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.NewMainActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.SplashActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.appopenad.AppOpenManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J1 (splash) and J25 (app-open ad), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void forgetAd() {
        AppOpenManager.appOpenAd = null;
    }

    @Test
    public void firstRunOpensMainInfoAfterTheSplash() throws Exception {
        // The splash waits: nothing has started after idle(5), and MainInfo follows after one more
        // idle.
        assertTrue(AppHost.start() instanceof SplashActivity);
        AppHost.idle(5);
        assertNull(AppHost.next());
        AppHost.idle(1);
        assertTrue(AppHost.next() instanceof MainInfo);
    }

    @Test
    public void laterRunOpensHome() throws Exception {
        assertTrue(AppHost.home() instanceof NewMainActivity);
    }

    @Test
    public void offlineShowsStartButtonThatRetries() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash shows the start button and a toast and never moves
        // on; pressing the button while still offline keeps the button shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = (SplashActivity) AppHost.start();
        assertEquals(View.VISIBLE, splash.start_button.getVisibility());
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        AppHost.idle(6);
        assertNull(AppHost.next());
        splash.start_button.performClick();
        assertEquals(View.VISIBLE, splash.start_button.getVisibility());

        // Once a connected Wi-Fi network is active, the same button leads to MainInfo.
        shadowOf(connectivity).setDefaultNetworkActive(true);
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        splash.start_button.performClick();
        AppHost.idle(6);
        assertTrue(AppHost.next() instanceof MainInfo);
    }

    /** An ad the test hands to AppOpenManager, recording where it is shown. */
    private static class RecordedAd extends AppOpenAd {
        /**
         * Each activity passed to show is recorded in order, so a test can check both the count
         * and the target.
         */
        final List<Activity> shownOn = new ArrayList<>();

        @Override
        public void show(Activity activity) {
            shownOn.add(activity);
        }

        /**
         * The callback is dropped, so no shown or dismissed events reach the manager.
         */
        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        }
    }

    @Test
    public void appOpenAdSkipsTheSplashAndShowsOnHome() throws Exception {
        // Setting isfirstTime to false makes the splash go home instead of MainInfo, so the ad can
        // be checked on home.
        app.getSharedPreferences("onceinstall", 0).edit().putBoolean("isfirstTime", false).commit();
        RecordedAd ad = new RecordedAd();
        AppOpenManager.appOpenAd = ad;
        AppOpenManager.setLoadTime(AppOpenManager.appOpenAdManager, System.currentTimeMillis());
        AppHost.start();
        AppOpenManager.appOpenAdManager.onStart(); // the process comes to the foreground on the splash
        // While on the splash the ad is held back.
        assertTrue(ad.shownOn.isEmpty());
        AppHost.idle(6);
        Activity home = AppHost.next();
        // After the splash hands over, the ad is shown exactly once, on the very home instance
        // (identity compared).
        assertEquals(1, ad.shownOn.size());
        assertTrue(ad.shownOn.get(0) == home);
    }

    @Test
    public void appOpenAdIsNotShownOncePaid() throws Exception {
        // Storing the product id marks the app as paid, and then a ready ad is never shown on
        // home.
        new PreferencePurchase(app).setProductId("recovermessagesproductid");
        RecordedAd ad = new RecordedAd();
        AppOpenManager.appOpenAd = ad;
        AppOpenManager.setLoadTime(AppOpenManager.appOpenAdManager, System.currentTimeMillis());
        AppHost.home();
        assertTrue(ad.shownOn.isEmpty());
    }
}
