/*
 * Keeps one cached app open ad and shows it when the whole app returns to the foreground. The
 * manager registers for activity callbacks to track the current activity and for process ON_START
 * events, which arrive through the lifecycle adapter. On start it shows the cached ad if one
 * exists, is under four hours old and none is on screen; otherwise it loads a replacement. The
 * static ad, the showing flag and the instance are shared by all callers. Dismissing an ad clears
 * the cache and starts the next load.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.appopenad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ActivityChangeLanguage;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.MainInfo;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.NotificationPermissionActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.SplashActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.StoragePermissionActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.MyApplication;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;

import java.util.Date;

/**
 * Loads app open ads and shows them when the app comes to the foreground.
 */

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Constant used in logging
     */
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, so every instance shares one cached ad: onAdLoaded sets it and dismissal clears it.
     */
    public static AppOpenAd appOpenAd = null;
    /**
     * Set true only when the ad reports it is on screen and false on dismissal; while true,
     * showAdIfAvailable loads instead of showing.
     */
    public static boolean isShowingAd = false;
    public static AppOpenManager appOpenAdManager;
    public PreferencePurchase appPurchasePref;
    public static MyApplication myApplication;
    /**
     * Epoch milliseconds of the last successful load, read by the four-hour freshness check.
     */
    private long loadTime = 0;
    /**
     * Last started or resumed activity, which is where the ad is shown.
     */
    private Activity currentActivity;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Constructor.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        appOpenAdManager = AppOpenManager.this;
        // Registering here lets onActivityStarted and onActivityResumed keep currentActivity up to
        // date before any ad is shown.
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START once when the app as a whole comes to the
        // foreground, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * When an instance already exists, this also triggers fetchAd as a side effect; a newly built
     * instance is returned without loading.
     */
    public static AppOpenManager GetInstance() {

        if (appOpenAdManager != null) {
            appOpenAdManager.fetchAd();
        } else {
            appOpenAdManager = new AppOpenManager(myApplication);
        }
        return appOpenAdManager;
    }

    public static void setLoadTime(AppOpenManager appOpenManager, long loadTime) {
        appOpenManager.loadTime = loadTime;
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }

    public static AppOpenAd getAppOpenAd() {
        return appOpenAd;
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // For example, a load 3 hours ago gives 10,800,000 ms, which is below 4 × 3,600,000 =
        // 14,400,000, so the check passes; at exactly 4 hours it fails.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Request an ad
     */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            // Returning early stops a second request from replacing a valid cached ad.
            return;
        }

        // The callback is replaced on each fetch and handles only success, so a failed load leaves
        // appOpenAd unchanged.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(final AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        super.onAdLoaded(ad);
                        AppOpenManager.appOpenAd = ad;
                        // Stamping the time on load starts the four-hour validity window from this
                        // moment.
                        AppOpenManager.this.setLoadTime(AppOpenManager.this, (new Date()).getTime());
                    }
                };
        // Load exceptions are swallowed; the next onStart or dismissal calls fetchAd again.
        try {
            AppOpenAd.load(
                    myApplication,
                    AdsUtils.AppOpen_ID,
                    getAdRequest(),
                    loadCallback);
        } catch (Exception ignored) {
        }
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any activity being destroyed clears the field, even if it was not the current one, so
        // onStart may pass null until another activity starts.
        currentActivity = null;
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable(currentActivity);
        Log.d(LOG_TAG, "onStart");
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable(final Activity activity) {
        // If an ad is already showing or none is available yet, load a new one instead.
        if (isShowingAd || !isAdAvailable()) {
            Log.d(LOG_TAG, "Can not show ad.");
            // Falling back to fetchAd means a missing or stale ad is replaced in time for the next
            // foreground event.
            fetchAd();
            return;
        }
        Log.d(LOG_TAG, "Will show ad.");

        // Preferences are read through the activity passed in, but the ad is shown on
        // currentActivity.
        appPurchasePref = new PreferencePurchase(activity);

        // The ad is shown only when both stored purchase values are empty strings; if either is
        // set, nothing is shown and the cached ad stays available.
        if (appPurchasePref.getItemDetail().equals("") && appPurchasePref.getProductId().equals("")) {
            // The splash, info, permission and language screens are excluded, so a foreground
            // event on any of them leaves the ad cached.
            if (!(currentActivity instanceof SplashActivity) && !(currentActivity instanceof MainInfo) && !(currentActivity instanceof StoragePermissionActivity) && !(currentActivity instanceof NotificationPermissionActivity) && !(currentActivity instanceof ActivityChangeLanguage))
                appOpenAd.show(currentActivity);
        }
        // The callback is attached even when show was skipped; isShowingAd then stays false.
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so isAdAvailable() returns false.
                        super.onAdDismissedFullScreenContent();
                        // Clearing the reference makes isAdAvailable false, so the fetchAd below
                        // really loads instead of returning early.
                        AppOpenManager.appOpenAd = null;
                        isShowingAd = false;
                        try {
                            fetchAd();
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // The flag is set here, when the ad reports it is on screen, rather than
                        // when show is called.
                        isShowingAd = true;
                    }
                });

    }
}
