/*
 * Holds the ad unit IDs, show flags and counters as mutable static fields, and builds banner ads
 * into a caller's container. Each banner method creates an AdView, sizes it from the screen width
 * in density-independent pixels and sets one of the static IDs. It then starts a load with an
 * unpopulated request and replaces whatever the container held. The IDs are read when each banner
 * is built, so they must be assigned before the matching method runs. isNetAvailable separately
 * reports whether the active network is connected.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdsUtils {
    public static String AppOpen_ID = "";
    public static String SplashBanner_ID = "";
    public static String Interstitial_ID = "";
    public static String MainBanner_ID = "";
    public static String InnerBanner_ID = "";

    public static boolean ShowSplashBanner = false;
    public static boolean ShowInterstitial = false;
    public static boolean ShowMainBanner = false;
    public static boolean ShowInnerBanner = false;

    public static int RVCounter = 8;
    public static int AdCounter = 3;

    public static int adCount = 1;
    /**
     * Returns false when there is no active network or it is not connected; getActiveNetworkInfo
     * returns null when no default network exists, and the null check covers that case.
     */
    public static boolean isNetAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }




    /**
     * Uses the inner-banner unit ID with the anchored adaptive size from getAdSize. The container
     * is emptied so it holds only this AdView, and the view is returned so the caller keeps a
     * reference to it.
     */
    public static AdView ShowBanner(Context context, RelativeLayout adContainerView) {
        AdView adView = new AdView(context);
        adView.setAdSize(getAdSize(context));
        adView.setAdUnitId(InnerBanner_ID);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        return adView;


    }
    
    /**
     * The context must be an Activity or the cast throws. Width in dp is pixels divided by density
     * and truncated, e.g. 1080 px at density 2.75 gives 392.7, so 392 dp; the inline adaptive size
     * is limited to at most 320 dp high.
     */
    public static AdView ShowInlineBanner(Context context, RelativeLayout adContainerView) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, 320);
        AdView adView = new AdView(context);
        adView.setAdUnitId(InnerBanner_ID);
        adView.setAdSize(adSize);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Optionally populate the ad request builder.
        AdRequest adRequest = builder.build();
        // Start loading the ad.
        adView.loadAd(adRequest);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        return adView;
    }

    /**
     * Same steps as ShowBanner, differing only in reading MainBanner_ID.
     */
    public static AdView ShowMainBanner(Context context, RelativeLayout adContainerView) {
        AdView adView = new AdView(context);
        adView.setAdSize(getAdSize(context));
        adView.setAdUnitId(MainBanner_ID);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Optionally populate the ad request builder.
        AdRequest adRequest = builder.build();
        // Start loading the ad.
        adView.loadAd(adRequest);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        return adView;
    }

    /**
     * Same steps as ShowBanner, differing only in reading SplashBanner_ID.
     */
    public static AdView ShowSplashBanner(Context context, RelativeLayout adContainerView) {
        AdView adView = new AdView(context);
        adView.setAdSize(getAdSize(context));
        adView.setAdUnitId(SplashBanner_ID);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Optionally populate the ad request builder.
        AdRequest adRequest = builder.build();
        // Start loading the ad.
        adView.loadAd(adRequest);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        return adView;
    }

    /**
     * Shared by the three anchored banner methods and requires an Activity context for the cast.
     * It converts the default display's full pixel width to truncated dp and asks for an anchored
     * adaptive size for the current orientation.
     */
    private static AdSize getAdSize(Context context) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }


}
