/*
 * Holds public static, non-final String fields for AdMob ad unit IDs and for banner and
 * interstitial show switches; each starts out holding its own name and can be reassigned at
 * runtime.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Services;

public class RemoteUtils {

    // AdMob IDs
    public static String AppOpen_ID = "AppOpen_ID";
    public static String Interstitial_ID = "Interstitial_ID";
    public static String MainBanner_ID = "MainBanner_ID";
    public static String InnerBanner_ID = "InnerBanner_ID";
    public static String SplashBanner_ID = "SplashBanner_ID";

    public static String ShowMainBanner = "ShowMainBanner";
    public static String ShowInnerBanner = "ShowInnerBanner";
    public static String ShowSplashBanner = "ShowSplashBanner";
    public static String ShowInterstitial = "ShowInterstitial";

}
