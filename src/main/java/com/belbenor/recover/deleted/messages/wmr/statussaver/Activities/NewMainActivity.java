/*
 * Hosts the app's home screen and the work that runs each time it is created. onCreate applies the
 * saved theme, opens the chat database, and shows a banner, an app-open ad and a preloaded
 * interstitial only while no purchase is recorded. It then counts launches for a one-time in-app
 * review, asks for media or storage access, creates download folders, checks for an immediate Play
 * update, and prompts about battery optimization and vendor autostart settings. Four home buttons
 * share the interstitial counter in AdsUtils, and the drawer and options menu open the rating,
 * theme and purchase panels. The static save helpers copy a named file out of a persisted document
 * tree through the context that onCreate stores, so onCreate must have run in the same process
 * first.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.ChatDataBase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.InAppBilling;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.MyApplication;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Services.MediaListenerService;
import com.belbenor.recover.deleted.messages.wmr.statussaver.appopenad.AppOpenManager;
import com.belbenor.recover.deleted.messages.wmr.statussaver.directchat.DirectChatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import autostart.AutoStartHelper;

public class NewMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Taken from AppOpenManager in onCreate, and only when no purchase is recorded. It is null
     * when that manager had no ad ready.
     */
    public AppOpenAd appOpenAd;
    public DrawerLayout drawer;
    /**
     * LoadInterstitial's callback fills this when a load succeeds and sets it back to null when a
     * load fails. The button handlers show an ad only while it is non-null, so a click made before
     * the first load finishes opens its screen with no ad.
     */
    public InterstitialAd mInterstitialAd;
    public AdView adView;
    public Button upgrade;
    public LinearLayout in_app_purchase_layout;
    /**
     * Request code for both immediate-update flows: the first check and the re-launch in onResume.
     */
    public int MY_REQUEST_CODE = 456;
    public ImageView image_close_dialog;
    /**
     * Set to true when the remove-ads menu item opens the purchase panel. While it is true, back
     * closes that panel instead of leaving the screen. The back handler, the close button and the
     * continue button each reset it to false.
     */
    private boolean isRemoveClicked = false;
    public RelativeLayout main_layout;
    /**
     * When both the item detail and the product id are empty strings, no purchase is recorded. In
     * that state ads load, interstitials are requested and the remove-ads menu item is shown.
     */
    public PreferencePurchase appPurchasePref;
    public Button continue_ads;
    private FirebaseAnalytics mFirebaseAnalytics;
    public RelativeLayout layout_theme;
    public ImageView theme_close_layout;
    public LinearLayout light_mode, dark_mode;
    /**
     * Created in CheckUpdateAvailable, which onCreate calls. onResume checks it for null before it
     * queries update info.
     */
    public AppUpdateManager appUpdateManager;
    public ImageView btn_direct_chat;
    /**
     * Key for the launch counter kept in the WMR_PREFS file.
     */
    private static final String APP_OPENED_PREF = "APP_OPENED_PREF";
    /**
     * Key for a flag that defaults to true and is set to false just before the in-app review is
     * requested, so the review is requested only once.
     */
    private static final String RATE_DIALOG_PREF = "RATE_DIALOG_PREF";
    private static final String WMR_PREFS = "WMR";
    public SharedPreferences sharedPref = null;


    public ImageView whatsapp_backup;
    public ImageView instagram_backup;
    public ImageView facebook_backup;

    /**
     * Both values are read from the "permissions" preferences in onCreate and default to true.
     * isAutoStart gates the autostart dialog, and openAutoStartDialog writes it to false in
     * storage, so the new value takes effect on the next onCreate.
     */
    public boolean isAutoStart,isBackground;




    /**
     * Opened in onCreate and closed in onDestroy, and only if it is still open at that point.
     */
    private ChatDataBase chatDataBase;
    /**
     * A shared scratch listing. Each static save call overwrites it for the media type it handles
     * and then scans it, so it holds the result of whichever call ran last.
     */
    public static DocumentFile[] listDocumentsFiles;
    /**
     * Set to the application context in onCreate. The static save helpers and the permission
     * toasts read it, so they need at least one onCreate to have run in this process.
     */
    public static Context myContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated views pick it up. The light
        // and dark buttons save the choice and call recreate, which runs this line again with the
        // new preference.
        setTheme(AppConstants.GetThemePreference(this) ? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.new_toolbar);

        setSupportActionBar(toolbar);

        // The database is opened here and closed in onDestroy, which ties its lifetime to this
        // screen.
        chatDataBase = new ChatDataBase(this);
        chatDataBase.OpenDatabase();


        myContext = getApplicationContext();
        appPurchasePref = new PreferencePurchase(this);
        // With no purchase recorded, the banner, the interstitial preload and any waiting app-open
        // ad are all set up. A buyer skips every one of them.
        if (appPurchasePref.getItemDetail().equals("") && appPurchasePref.getProductId().equals("")) {

            if (AdsUtils.ShowMainBanner) {
                adView = AdsUtils.ShowMainBanner(this, (RelativeLayout) findViewById(R.id.ad_container));
            }

            if (AdsUtils.ShowInterstitial) {
                LoadInterstitial();
            }

            // The app-open ad is shown at once if AppOpenManager holds one. On dismissal the
            // callback clears that manager's static ad and showing flag, then asks for the
            // notification permission. setNotificationPermission is called only from this callback
            // in this screen.
            appOpenAd = AppOpenManager.getAppOpenAd();
            if (appOpenAd != null) {
                appOpenAd.show(this);
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        AppOpenManager.appOpenAd = null;
                        AppOpenManager.isShowingAd = false;
                        setNotificationPermission();
                    }


                });
            }
        }
        sharedPref = getApplication().getSharedPreferences(WMR_PREFS, Context.MODE_PRIVATE);
        // Increments the stored launch count on every creation, including recreate() after a theme
        // change. For example, a stored 0 becomes 1 on the first launch, and the third launch
        // stores 3.
        sharedPref.edit().putInt(APP_OPENED_PREF, sharedPref.getInt(APP_OPENED_PREF, 0) + 1).apply();



        // The review flow needs a count above 2 and the flag still true. With a count of 3 and the
        // flag at its default, the branch runs and writes the flag to false before the request.
        // Because of that order, a failed request is not retried on a later launch.
        if (sharedPref.getInt(APP_OPENED_PREF, 0) > 2 && sharedPref.getBoolean(RATE_DIALOG_PREF, true)) {

            sharedPref.edit().putBoolean(RATE_DIALOG_PREF, false).apply();

            ReviewManager manager;
            Context context = getApplicationContext();
            // Falls back to the activity itself when no application context is available, so that
            // ReviewManagerFactory always gets a context.
            if (context == null) {
                context = NewMainActivity.this;
            }
            manager  =  ReviewManagerFactory.create(context);

            // requestReviewFlow runs asynchronously. The review sheet is launched only if it
            // succeeds, and its completion listener does nothing.
            Task<ReviewInfo> request =  manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void  onComplete(Task<ReviewInfo> task){
                    if(task.isSuccessful()){
                        manager.launchReviewFlow(NewMainActivity.this, task.getResult()).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {

                            }
                        });
                    }
                }
            });

        }

        // On API 33 and above the media permissions are requested with code 12, which
        // onRequestPermissionsResult answers. The request is made only when neither images nor
        // video is granted, so holding either one skips it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(NewMainActivity.this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO}, 12);

            }
        } else {
            // Covers API 23 through 32. API 22 and below grant at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Same pattern for API 23 to 32 with the storage pair: the request with code 12 is
                // made only when both are denied.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(NewMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 12);

                }
            }
        }


        // Writes false under "isfirstTime" in the "onceinstall" preferences each time this screen
        // is created.
        SharedPreferences.Editor editor = getSharedPreferences("onceinstall", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isfirstTime", false);
        editor.apply();


        main_layout = (RelativeLayout) findViewById(R.id.main_layout);

        // The purchase dialog, theme dialog and mode buttons are views inside activity_main. They
        // are shown and hidden with slide animations rather than as separate dialogs.
        in_app_purchase_layout = (LinearLayout) findViewById(R.id.in_app_dialog);
        image_close_dialog = (ImageView) findViewById(R.id.in_app_close);
        upgrade = (Button) findViewById(R.id.upgrade);
        continue_ads = (Button) findViewById(R.id.continue_ads);
        layout_theme = (RelativeLayout) findViewById(R.id.theme_dialog);
        theme_close_layout = (ImageView) findViewById(R.id.theme_dialog_close);
        light_mode = (LinearLayout) findViewById(R.id.light_mode);
        dark_mode = (LinearLayout) findViewById(R.id.dark_mode);

        whatsapp_backup = (ImageView) findViewById(R.id.whatsapp_backup);
        instagram_backup = (ImageView) findViewById(R.id.instagram_backup);
        facebook_backup = (ImageView) findViewById(R.id.facebook_backup);
        btn_direct_chat = findViewById(R.id.btn_direct_chat);


        SharedPreferences prefs = getSharedPreferences("permissions", Context.MODE_PRIVATE);
        // Both values default to true, so the autostart prompt is allowed until
        // openAutoStartDialog stores false.
        isAutoStart = prefs.getBoolean("isAutoStart", true);
        isBackground = prefs.getBoolean("isPowerOptimise", true);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        NavigationView nav_View = (NavigationView) findViewById(R.id.nav_view);
        nav_View.setNavigationItemSelectedListener(this);

        // The toggle ties the toolbar's hamburger icon to the drawer. The arrow colour is set
        // before syncState so the first drawn icon is already white.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);


        DrawerArrowDrawable arrow = toggle.getDrawerArrowDrawable();
        int colorWhite = getResources().getColor(R.color.white);
        arrow.setColor(colorWhite);
        toggle.syncState();


        // Each home button follows the same scheme. An interstitial is shown only if one is loaded
        // and AdsUtils.adCount is a multiple of AdsUtils.AdCounter, and the target screen opens
        // after dismissal or after a show failure. Otherwise the screen opens at once. adCount
        // increments after either branch, so with an AdCounter of 3 the clicks made while adCount
        // is 0, 3 and 6 can show an ad.
        whatsapp_backup.setOnClickListener(v -> {
            if (mInterstitialAd != null && (AdsUtils.adCount % AdsUtils.AdCounter) == 0) {
                mInterstitialAd.show(NewMainActivity.this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // The target screen opens only once the ad is gone, so the two never
                        // overlap. The next interstitial is loaded here only when ShowInterstitial
                        // is on.
                        Intent intent = new Intent(NewMainActivity.this, MainActivity.class);
                        intent.putExtra("isFromMessages", true);
                        startActivity(intent);
                        setFirebaseAnalytics("watsapp_backupp","whats_app_activity");
                        if (AdsUtils.ShowInterstitial) {
                            LoadInterstitial();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // On a show failure the button still opens its screen and loads a fresh
                        // ad, without checking ShowInterstitial. No analytics event is logged on
                        // this path.
                        super.onAdFailedToShowFullScreenContent(adError);
                        LoadInterstitial();
                        Intent intent = new Intent(NewMainActivity.this, MainActivity.class);
                        intent.putExtra("isFromMessages", true);
                        startActivity(intent);


                    }
                });

            } else {
                Intent intent = new Intent(NewMainActivity.this, MainActivity.class);
                intent.putExtra("isFromMessages", true);
                startActivity(intent);
                setFirebaseAnalytics("watsapp_backupp","whats_app_activity");
                // A fresh load starts only when no ad is cached, so an ad that is waiting for a
                // later counter hit is kept.
                if (mInterstitialAd == null && AdsUtils.ShowInterstitial) {
                    LoadInterstitial();
                }
            }
            // The counter runs synchronously right after show() or startActivity is called, before
            // any ad callback fires.
            AdsUtils.adCount++;
        });

        instagram_backup.setOnClickListener(v -> {
            if (mInterstitialAd != null && (AdsUtils.adCount % AdsUtils.AdCounter) == 0) {
                mInterstitialAd.show(NewMainActivity.this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // This screen receives its target package under the "packagename" extra
                        // key, while the next button's screen uses "appPackage". Each key has to
                        // match what its receiving screen reads.
                        Intent intent = new Intent(NewMainActivity.this, ActivityForInstagramChat.class);
                        intent.putExtra("packagename", "com.instagram.android");
                        startActivity(intent);
                        setFirebaseAnalytics("instagram_backupp","instagram_activity");
                        if (AdsUtils.ShowInterstitial) {
                            LoadInterstitial();
                        }

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        LoadInterstitial();
                        Intent intent = new Intent(NewMainActivity.this, ActivityForInstagramChat.class);
                        intent.putExtra("packagename", "com.instagram.android");
                        startActivity(intent);


                    }
                });

            } else {
                Intent intent = new Intent(NewMainActivity.this, ActivityForInstagramChat.class);
                intent.putExtra("packagename", "com.instagram.android");
                startActivity(intent);
                setFirebaseAnalytics("instagram_backupp","instagram_activity");
                if (mInterstitialAd == null && AdsUtils.ShowInterstitial) {
                    LoadInterstitial();
                }
            }
            AdsUtils.adCount++;

        });

        facebook_backup.setOnClickListener(v -> {
            if (mInterstitialAd != null && (AdsUtils.adCount % AdsUtils.AdCounter) == 0) {
                mInterstitialAd.show(NewMainActivity.this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Intent intent = new Intent(NewMainActivity.this, ActivityForFacebookChat.class);
                        // This target screen takes its package under a different extra key from
                        // the previous button, so the names cannot be swapped between them.
                        intent.putExtra("appPackage", "com.facebook.orca");
                        startActivity(intent);
                        setFirebaseAnalytics("facebook_backupp","fb_activity");
                        if (AdsUtils.ShowInterstitial) {
                            LoadInterstitial();
                        }

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        LoadInterstitial();
                        Intent intent = new Intent(NewMainActivity.this, ActivityForFacebookChat.class);
                        intent.putExtra("appPackage", "com.facebook.orca");
                        startActivity(intent);


                    }
                });

            } else {
                Intent intent = new Intent(NewMainActivity.this, ActivityForFacebookChat.class);
                intent.putExtra("appPackage", "com.facebook.orca");
                startActivity(intent);
                setFirebaseAnalytics("facebook_backupp","fb_activity");
                if (mInterstitialAd == null && AdsUtils.ShowInterstitial) {
                    LoadInterstitial();
                }

            }
            AdsUtils.adCount++;
        });

        btn_direct_chat.setOnClickListener(v -> {

            if (mInterstitialAd != null && (AdsUtils.adCount % AdsUtils.AdCounter) == 0) {
                mInterstitialAd.show(NewMainActivity.this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        startActivity(new Intent(NewMainActivity.this, DirectChatActivity.class));
                        setFirebaseAnalytics("direct_chat","direct_chat_activity");
                        // After dismissal this button reloads the interstitial without checking
                        // ShowInterstitial, unlike the three backup buttons.
                        LoadInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        LoadInterstitial();
                        startActivity(new Intent(NewMainActivity.this, DirectChatActivity.class));
                    }
                });
            } else {
                startActivity(new Intent(NewMainActivity.this, DirectChatActivity.class));
                setFirebaseAnalytics("direct_chat","direct_chat_activity");
                if (mInterstitialAd == null && AdsUtils.ShowInterstitial) {
                    LoadInterstitial();
                }

            }
            AdsUtils.adCount++;
        });

        theme_close_layout.setOnClickListener(v -> {


            Animation slideDown = AnimationUtils.loadAnimation(NewMainActivity.this, R.anim.bottom_down);
            ViewGroup layout = (ViewGroup) findViewById(R.id.theme_dialog);


            // The slide-down animation starts and the view is set to GONE at once.
            layout.startAnimation(slideDown);
            layout.setVisibility(View.GONE);
        });
        image_close_dialog.setOnClickListener(v -> {
            // Brings the main layout back, which the remove-ads menu item hid, and clears
            // isRemoveClicked so back no longer targets this panel.
            main_layout.setVisibility(View.VISIBLE);
            Animation slideDown = AnimationUtils.loadAnimation(NewMainActivity.this, R.anim.bottom_down);
            ViewGroup layout = (ViewGroup) findViewById(R.id.in_app_dialog);


            layout.startAnimation(slideDown);
            layout.setVisibility(View.GONE);
            NewMainActivity.clearRemoveClicked(NewMainActivity.this);
        });

        light_mode.setOnClickListener(v -> {
            // Light mode stores false and dark mode stores true. recreate() then runs onCreate
            // again, which calls setTheme with the stored value.
            AppConstants.SaveThemePreference(NewMainActivity.this, false);
            recreate();
        });

        dark_mode.setOnClickListener(v -> {
            AppConstants.SaveThemePreference(NewMainActivity.this, true);
            recreate();
        });
        continue_ads.setOnClickListener(v -> {
            main_layout.setVisibility(View.VISIBLE);
            Animation slideDown = AnimationUtils.loadAnimation(NewMainActivity.this, R.anim.bottom_down);
            ViewGroup layout = (ViewGroup) findViewById(R.id.in_app_dialog);


            layout.startAnimation(slideDown);
            layout.setVisibility(View.GONE);
            NewMainActivity.clearRemoveClicked(NewMainActivity.this);

        });
        upgrade.setOnClickListener(v -> {
            // A new billing helper is built on every click with this product id, and the upgrade
            // button is passed in for it to use.
            InAppBilling inAppBilling = new InAppBilling(upgrade, NewMainActivity.this, "recovermessagesproductid");
            inAppBilling.startConnectionWithGooglePlay();

        });


        CreateFoldersForApp();

        CheckUpdateAvailable();

        // On API 23 and above, the system prompt to ignore battery optimization opens with request
        // code 101, but only while the app is not already exempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivityForResult(intent, 101);
            }
        }

        // onCreate looks for any of these vendor power or security packages on the device. One
        // entry appears twice, which does not change the result of contains.
        List<String> powerManagerPackages = Arrays.asList(new String[]{"com.asus.mobilemanager",
                "com.miui.securitycenter",
                "com.letv.android.letvsafe",
                "com.huawei.systemmanager",
                "com.coloros.safecenter",
                "com.oppo.safe",
                "com.iqoo.secure",
                "com.vivo.permissionmanager",
                "com.evenwell.powersaving.g3",
                "com.huawei.systemmanager",
                "com.samsung.android.lool",
                "com.oneplus.security"
        });
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        boolean isContains = false;
        // Stops at the first installed package found in the list. The only question is whether any
        // of them is present.
        for (ApplicationInfo packageInfo : packages) {
            if (powerManagerPackages.contains(packageInfo.packageName)) {
                isContains = true;
                break;
            }
        }
        // The dialog appears on every launch while a listed package exists and isAutoStart is
        // still true. Only the positive button leads to openAutoStartDialog, which stores false,
        // so cancelling brings the dialog back next time.
        if (isContains && isAutoStart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.note))

                    .setMessage(R.string.needs_auto_start_main)



                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.open_setting), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            openAutoStartSettings(NewMainActivity.this);
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
            // getButton returns the button only after show() has built the dialog, so the colour
            // is set after showing.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }


    /**
     * Asks the user to confirm, and on yes starts MediaListenerService unless isServiceRunning
     * finds it already running. The toast appears in both of those cases.
     */
    private void RestoreService() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.reset);
        builder.setMessage(R.string.want_to_reset);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isServiceRunning(NewMainActivity.this, MediaListenerService.class)) {
                    startService(new Intent(getBaseContext(), MediaListenerService.class));
                }
                Toast.makeText(NewMainActivity.this, getResources().getString(R.string.service_restore), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }


    /**
     * Handles drawer items. Every path returns true, so each selection counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.reset_service:
                // The reset item opens the system notification-listener settings through
                // openSettings rather than calling RestoreService.
                openSettings();
                setFirebaseAnalytics("reset_service", "restart_service_activity");
                break;
            case R.id.action_rate_us:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // The feedback views are stored in fields so that the post button's lambda can
                // reach the rating bar through getRatingBar.
                final View view = LayoutInflater.from(this).inflate(R.layout.layout_feedback, null);
                final AlertDialog dialog = alertDialog.setView(view).setCancelable(true).create();
                dialog.show();
                rating_status = (TextView) view.findViewById(R.id.rating_status);
                post_review = (Button) view.findViewById(R.id.btn_post);
                rating_bar = (RatingBar) view.findViewById(R.id.rating_bar);
                post_review.setOnClickListener(v -> {
                    // A rating of 4 or more opens the store page, and anything lower opens the
                    // feedback email. The label listener below uses the same threshold of 4, so
                    // the button text always matches the action.
                    if (getRatingBar(NewMainActivity.this).getRating() >= 4) {
                        rateUs();
                    } else {
                        sendFeedbackEmail(NewMainActivity.this);
                    }
                    dialog.dismiss();
                });
                rating_bar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                    // Buckets run from the top down. For example, 3.5 shows the "good" text with a
                    // feedback label, 4 shows "excellent" with a post-review label, and anything
                    // below 1 shows "very bad".
                    if (rating >= 4) {
                        rating_status.setText(R.string.excellent);
                        post_review.setText(getResources().getString(R.string.post_review));
                    } else if (rating < 4 && rating >= 3) {
                        rating_status.setText(R.string.good);
                        post_review.setText(R.string.send_feedback);
                    } else if (rating < 3 && rating >= 2) {
                        rating_status.setText(R.string.average);
                        post_review.setText(R.string.send_feedback);
                    } else if (rating < 2 && rating >= 1) {
                        rating_status.setText(R.string.bad);
                        post_review.setText(R.string.send_feedback);
                    } else {
                        rating_status.setText(R.string.very_bad);
                        post_review.setText(R.string.send_feedback);
                    }
                });
                setFirebaseAnalytics("action_rate_us", "rate_us_activity");
                break;
            case R.id.action_language:
                Intent languageIntent = new Intent(this, ActivityChangeLanguage.class);
                languageIntent.putExtra("IsFromMain", true);
                startActivity(languageIntent);
                setFirebaseAnalytics("action_language", "change_language_activity");
                break;
            case R.id.action_share_app:
                // Shares a text message built from the store listing URL and this package name.
                // Both the try path and the catch path return straight away, so no analytics event
                // is logged for sharing.
                try {
                    String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "App");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_app)));
                    return true;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.can_not_share), Toast.LENGTH_SHORT).show();
                    return true;
                }
                case R.id.action_problem: {
                Intent openHelp=new Intent(NewMainActivity.this, HelpActivity.class);
                startActivity(openHelp);
                setFirebaseAnalytics("action_problem", "help_activity");
            }
            break;
            case R.id.action_theme:
                // Closes the drawer first so that it does not cover the theme panel as it slides
                // up.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
                ViewGroup layout = (ViewGroup) findViewById(R.id.theme_dialog);

                layout.startAnimation(slideUp);
                layout.setVisibility(View.VISIBLE);
                return true;

            case R.id.action_privacy: {
              Intent openPrivacy=new Intent(NewMainActivity.this, PrivacyPoilcy.class);
              startActivity(openPrivacy);
            }

            break;
        }
        return true;
    }

    /**
     * Returns the rating bar from the dialog most recently built by the rate-us item. The field is
     * null until that item has been chosen once.
     */
    public static RatingBar getRatingBar(NewMainActivity activity) {
        return activity.rating_bar;
    }

    private RatingBar rating_bar;

    public TextView rating_status;

    public Button post_review;

    /**
     * Tries the market: scheme first. If no app handles it, startActivity throws
     * ActivityNotFoundException and the http store page for the same package opens instead.
     */
    public void rateUs() {
        final String appPackageName = getApplicationContext().getPackageName();
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        try {
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            final Intent playStoreIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(playStoreIntent);
        }
    }


    /**
     * The update check runs asynchronously, and its success result goes through handleUpdateCheck
     * to startUpdateIfAvailable. No failure listener is attached, so a failed check does nothing.
     */
    private void CheckUpdateAvailable() {
        appUpdateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(info -> handleUpdateCheck(NewMainActivity.this, info));
    }

    private void startUpdateIfAvailable(AppUpdateInfo appUpdateInfo) {
        // The immediate flow starts only if an update is available and the immediate type is
        // allowed. Its result comes back under MY_REQUEST_CODE.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, NewMainActivity.this, MY_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Resumes the banner. If an immediate update that started earlier is still in progress, its
     * flow is launched again so the user goes back to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {


                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, NewMainActivity.this, MY_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }

                }
            });
        }


    }


    private void CreateFoldersForApp() {
        // File.mkdirs also creates the missing parent folders, such as StatusDownloadPath around
        // FolderName. mkdirs results are not checked.
        File downloadDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + AppConstants.StatusDownloadPath);
        // Each folder is created only if it does not exist yet.
        if (!downloadDirectory.exists()) {
            downloadDirectory.mkdirs();
        }
        File publicDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        if (!publicDirectory.exists()) {
            publicDirectory.mkdirs();
        }
        File folderDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + AppConstants.StatusDownloadPath, AppConstants.FolderName);
        if (!folderDirectory.exists()) {
            folderDirectory.mkdirs();
        }
        // Gallery Media sits directly under the public Downloads folder.
        File galleryDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + "Gallery Media");
        if (!galleryDirectory.exists()) {
            galleryDirectory.mkdirs();
        }
        File downloadedWhatsAppMedia;
        File downLoadedData;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            //api level 30 and newer
            downloadedWhatsAppMedia = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Wamr RecoverMedia/Backup Media");
        } else {

            // Below API 30 the recover-media folders go under the external storage root rather
            // than under Downloads.
            downloadedWhatsAppMedia = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wamr RecoverMedia/Backup Media");

        }
        if (!downloadedWhatsAppMedia.exists()) {
            downloadedWhatsAppMedia.mkdirs();
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            //api level 30 and newer
            downLoadedData = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Wamr RecoverMedia/Downloaded Media");
        } else {

            downLoadedData = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wamr RecoverMedia/Downloaded Media");

        }
        if (!downLoadedData.exists()) {
            downLoadedData.mkdirs();
        }


    }


    /**
     * The message/rfc822 type limits the chooser to apps that handle email. Any exception from
     * startActivity is caught and ignored.
     */
    private void SendEmail() {
        String email = "feedback@mail.example";
        String subject = "Give Us feedback";
        String message = "Type your feedback here.";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("message/rfc822");
        try {
            startActivity(Intent.createChooser(intent, "Choose an Email client :"));
        } catch (Exception e) {
        }
    }


    /**
     * Copies the content behind a content URI into a File through FileChannel.transferTo, starting
     * at offset 0 for the source's full size. The cast needs the resolver to return a
     * FileInputStream; any other stream type throws, which the outer catch turns into false. Each
     * close sits in its own try so that one failure does not skip the rest.
     */
    private static boolean copyFileForAndroidAboveQ(Uri sourceUri, File destinationFile, Context context) {
        try {
            FileInputStream inputStream = (FileInputStream) context.getContentResolver().openInputStream(sourceUri);
            FileOutputStream outputStream = new FileOutputStream(destinationFile);
            FileChannel inputChannel = inputStream.getChannel();
            FileChannel outputChannel = null;
            try {
                outputChannel = outputStream.getChannel();
                // true is returned right after transferTo, and the finally block still closes all
                // four resources before the method returns.
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                return true;
            } catch (Exception e) {
                Log.d("TAG", "copyDocFileToAppDir: " + e.getMessage());
                return false;
            } finally {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
                try {
                    inputChannel.close();
                } catch (Exception ignored) {
                }
                try {
                    outputChannel.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * Request code 101 is the battery-optimization prompt from onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            String packageName = getPackageName();

            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pm.isIgnoringBatteryOptimizations(packageName);

            }
        }
    }


    /**
     * Back works in priority order. First it closes the purchase panel if it was opened from the
     * menu, then it closes the open drawer. Otherwise it starts ExitActivity with the task cleared
     * and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (isRemoveClicked) {
            main_layout.setVisibility(View.VISIBLE);
            Animation slideDown = AnimationUtils.loadAnimation(NewMainActivity.this, R.anim.bottom_down);
            ViewGroup layout = (ViewGroup) findViewById(R.id.in_app_dialog);

            layout.startAnimation(slideDown);
            layout.setVisibility(View.GONE);
            isRemoveClicked = false;

        } else if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, ExitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }
    }
    /**
     * Shows a promotion dialog. Download dismisses it and opens a store URL in a chooser, but only
     * when some app resolves the intent. The icon swings for 700 ms per cycle with 100 repeats.
     */
    private void crossPromotionDialog() {
        final View mView = LayoutInflater.from(this).inflate(R.layout.cross_promotion_pannel, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(mView);
        final AlertDialog exitpanel = builder.create();
        exitpanel.setCanceledOnTouchOutside(true);
        exitpanel.show();

        mView.findViewById(R.id.exit_cancle).setOnClickListener(view -> {
            exitpanel.dismiss();
        });
        mView.findViewById(R.id.exit_download).setOnClickListener(view -> {
            exitpanel.dismiss();
            Intent ExitIntent = new Intent(Intent.ACTION_VIEW);
            ExitIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.belbenor.unseen.bluedoubletick"));
            if (ExitIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(ExitIntent, "Open App using ?"));
            }
        });
        YoYo.with(Techniques.Swing)
                .duration(700)
                .repeat(100)
                .playOn(mView.findViewById(R.id.img_translator_icon_exit));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        MenuItem menuItem = menu.findItem(R.id.action_remove_ads);
        // The remove-ads item is visible only while no purchase is recorded. This runs when the
        // menu is built, so a purchase made later does not change the item until the menu is
        // created again.
        if (appPurchasePref.getItemDetail().equals("") && appPurchasePref.getProductId().equals("")) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }

        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database only if it is still open, then destroys the banner, which exists
        // only for users who have not bought.
        if (chatDataBase.isOpen()) {
            chatDataBase.CloseDatabase();
        }
        if (adView != null) {
            adView.destroy();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();

        }
    }

    /**
     * The remove-ads item slides the purchase panel up, hides the main layout and sets
     * isRemoveClicked so that back can undo it. Every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_remove_ads) {
            isRemoveClicked = true;
            Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
            ViewGroup layout = (ViewGroup) findViewById(R.id.in_app_dialog);

            layout.startAnimation(slideUp);
            layout.setVisibility(View.VISIBLE);
            main_layout.setVisibility(View.GONE);
        }
        return true;
    }


    /**
     * Static bridge that lets the update-info listener call the private startUpdateIfAvailable on
     * a given activity.
     */
    public static void handleUpdateCheck(NewMainActivity activity, AppUpdateInfo appUpdateInfo) {
        activity.startUpdateIfAvailable(appUpdateInfo);
    }

    public static void handleResumeUpdate(NewMainActivity activity, AppUpdateInfo appUpdateInfo) {
        activity.resumeUpdateIfInProgress(appUpdateInfo);
    }

    /**
     * Static bridge used by the panel's close and continue buttons to reset the private flag.
     */
    public static void clearRemoveClicked(NewMainActivity activity) {
        activity.isRemoveClicked = false;
    }

    /**
     * Holds the same check and re-launch logic as the listener in onResume: a developer-triggered
     * update in progress restarts its immediate flow.
     */
    private void resumeUpdateIfInProgress(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {


            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, NewMainActivity.this, MY_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }

        }
    }

    public static void sendFeedbackEmail(NewMainActivity activity) {
        activity.SendEmail();
    }

    /**
     * Compares fully qualified class names against the running services that ActivityManager
     * reports, and returns true at the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * The toast is shown before the settings screen opens. Request code 13 has no branch in
     * onActivityResult, and exceptions such as a missing settings activity are swallowed.
     */
    private void openSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            Toast.makeText(this, getResources().getString(R.string.disable_again), Toast.LENGTH_LONG).show();
            startActivityForResult(intent, 13);

        } catch (Exception e) {
        }

    }

    public static boolean isServiceRunning(NewMainActivity activity, Class serviceClass) {
        return activity.isMyServiceRunning(serviceClass);
    }


    /**
     * Parses the stored tree URI and takes a persistable read and write grant on it, then lists
     * one media subfolder chosen by mediaType. It copies the entry whose name equals src into dst.
     * Type 5 uses the current week subfolder of the voice-notes folder, and types 2, 3 and 6 use
     * the stickers, documents and animated-gif folders. Any other type leaves the previous listing
     * in listDocumentsFiles to be scanned.
     */
    public static void saveVoiceNoteFile(String src, File dst, int mediaType) {
        Uri uri = Uri.parse(MyApplication.getDocumentDirUri());
        myContext.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        DocumentFile fromTreeUri = DocumentFile.fromTreeUri(myContext, uri);
        if (mediaType == 5) {
            DocumentFile recorderFile = fromTreeUri.findFile("WhatsApp Voice Notes");
            Calendar calendar = Calendar.getInstance();
            // The week number is zero-padded to two digits and appended to the four-digit year, so
            // week 7 produces the year followed by "07".
            String weekOfYear = String.format("%02d", calendar.get(Calendar.WEEK_OF_YEAR));
            // No folder for this week yet means no voice note to copy.
            DocumentFile weekFolder = recorderFile.findFile(String.valueOf(calendar.get(Calendar.YEAR)) + weekOfYear);
            NewMainActivity.listDocumentsFiles = weekFolder != null ? weekFolder.listFiles() : new DocumentFile[0];
        } else if (mediaType == 2) {
            DocumentFile stickers = fromTreeUri.findFile("WhatsApp Stickers");
            NewMainActivity.listDocumentsFiles = stickers.listFiles();

        } else if (mediaType == 3) {
            DocumentFile documents = fromTreeUri.findFile("WhatsApp Documents");
            NewMainActivity.listDocumentsFiles = documents.listFiles();

        } else if (mediaType == 6) {
            DocumentFile gifs = fromTreeUri.findFile("WhatsApp Animated Gifs");
            NewMainActivity.listDocumentsFiles = gifs.listFiles();

        }

        // Scans the listing for an exact name match and copies only the first match. The copy runs
        // only on API 30 and above, and the loop stops at the match either way.
        for (DocumentFile inst : listDocumentsFiles) {
            if (inst.getName().equals(src)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    //api level 30 and newer

                    copyFileForAndroidAboveQ(inst.getUri(), dst, myContext);
                }
                break;
            }

        }

    }

    /**
     * Same flow as saveVoiceNoteFile, but it looks inside the "Private" subfolder of the stickers,
     * documents or animated-gif folder. It has no branch for mediaType 5.
     */
    public static void saveVoiceNoteFilePrivate(String src, File dst, int mediaType) {
        Uri uri = Uri.parse(MyApplication.getDocumentDirUri());
        myContext.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        DocumentFile fromTreeUri = DocumentFile.fromTreeUri(myContext, uri);
        if (mediaType == 2) {
            DocumentFile stickers = fromTreeUri.findFile("WhatsApp Stickers").findFile("Private");
            NewMainActivity.listDocumentsFiles = stickers.listFiles();

        } else if (mediaType == 3) {
            DocumentFile docments = fromTreeUri.findFile("WhatsApp Documents").findFile("Private");
            NewMainActivity.listDocumentsFiles = docments.listFiles();

        } else if (mediaType == 6) {
            DocumentFile gifs = fromTreeUri.findFile("WhatsApp Animated Gifs").findFile("Private");
            NewMainActivity.listDocumentsFiles = gifs.listFiles();

        }

        for (DocumentFile inst : listDocumentsFiles) {
            if (inst.getName().equals(src)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    //api level 30 and newer
                    copyFileForAndroidAboveQ(inst.getUri(), dst, myContext);
                }
                break;
            }

        }

    }

    /**
     * Checks the purchase preferences again on every call, so once a purchase is recorded no
     * further interstitials load. The load is asynchronous, and mInterstitialAd changes only when
     * the callback fires.
     */
    public void LoadInterstitial() {
        PreferencePurchase inAppPurchase = new PreferencePurchase(this);
        String itemDetail = inAppPurchase.getItemDetail();
        String productId = inAppPurchase.getProductId();
        if (itemDetail.equals("") && productId.equals("")) {
            AdRequest adRequest = new AdRequest.Builder().build();


            InterstitialAd.load(this, AdsUtils.Interstitial_ID, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    mInterstitialAd = null;
                }
            });

        }
    }

    /**
     * On API 33 and above this requests the notification permission with code 112 when it is
     * missing. onRequestPermissionsResult has no branch for 112, so no toast follows.
     */
    public void setNotificationPermission(){
        //set notification permission

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request the permission
                ActivityCompat.requestPermissions(NewMainActivity.this, new String[] { Manifest.permission.POST_NOTIFICATIONS }, 112);
            }
        }

    }

    /**
     * Logs a SELECT_CONTENT event with the given item id and name, and a content type of "Button".
     */
    private void setFirebaseAnalytics(String id, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Button");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 12 is handled, and only the first result is read. For example, if the first
        // permission in the request is granted and the second is denied, the "Permission Granted"
        // toast still appears.
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(myContext, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(myContext, "Permission needed", Toast.LENGTH_SHORT).show();

            }

        }
    }

    private void openAutoStartDialog() {

        // isAutoStart is written to false before any launch is attempted, so the main-screen
        // prompt stays off even if no settings screen opens.
        SharedPreferences.Editor editor = getSharedPreferences("permissions", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isAutoStart", false);
        editor.apply();
        AutoStartHelper helper = new AutoStartHelper();
        // The brand is lowercased and compared against known names. For each match, the method
        // checks that the vendor package is installed, then starts a known settings component.
        // When a component throws, it tries the next candidate in the chain. A brand that is not
        // listed gets only the preference write.
        if (Build.BRAND.toLowerCase(Locale.getDefault()).equals("asus")) {

            if (helper.isPackageInstalled(this, "com.asus.mobilemanager")) {
                try {
                    helper.startComponent(this, "com.asus.mobilemanager",
                            "com.asus.mobilemanager.powersaver.PowerSaverSettings");
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        helper.startComponent(this, "com.asus.mobilemanager",
                                "com.asus.mobilemanager.autostart.AutoStartActivity");
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        } else if (Build.BRAND.toLowerCase(Locale.getDefault()).equals("xiaomi") ||
                Build.BRAND.toLowerCase(Locale.getDefault()).equals("redmi")) {

            if (helper.isPackageInstalled(this, "com.miui.securitycenter")) {
                try {
                    helper.startComponent(this, "com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Build.BRAND.toLowerCase(Locale.getDefault()).equals("letv")) {

            if (helper.isPackageInstalled(this, "com.letv.android.letvsafe")) {
                try {
                    helper.startComponent(this, "com.letv.android.letvsafe",
                            "com.letv.android.letvsafe.AutobootManageActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Build.BRAND.toLowerCase(Locale.getDefault()).equals("honor")) {

            // Two brands share this package and component. Only the second branch below adds a
            // fallback component when the first one fails.
            if (helper.isPackageInstalled(this, "com.huawei.systemmanager")) {
                try {
                    helper.startComponent(this, "com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Build.BRAND.toLowerCase(Locale.getDefault()).equals("huawei")) {

            if (helper.isPackageInstalled(this, "com.huawei.systemmanager")) {
                try {
                    helper.startComponent(this, "com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        helper.startComponent(this, "com.huawei.systemmanager",
                                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        } else if (Build.BRAND.toLowerCase(Locale.getDefault()).equals("oppo")) {

            // Runs when either of the two packages is installed, and then tries up to three
            // components in order across both packages.
            if (helper.isPackageInstalled(this, "com.coloros.safecenter") || helper.isPackageInstalled(this, "com.oppo.safe")) {
                try {
                    helper.startComponent(this, "com.coloros.safecenter",
                            "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        helper.startComponent(this, "com.oppo.safe",
                                "com.oppo.safe.permission.startup.StartupAppListActivity");
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        try {
                            helper.startComponent(this, "com.coloros.safecenter",
                                    "com.coloros.safecenter.startupapp.StartupAppListActivity");
                        } catch (Exception eee) {
                            eee.printStackTrace();
                        }
                    }
                }
            }
        } else if (Build.BRAND.toLowerCase(Locale.getDefault()).equals("vivo")) {

            // Runs when either package is present, and tries up to three components in order. A
            // failure at each step falls through to the next nested try.
            if (helper.isPackageInstalled(this, "com.iqoo.secure") || helper.isPackageInstalled(this, "com.vivo.permissionmanager")) {
                try {
                    helper.startComponent(this, "com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        helper.startComponent(this, "com.vivo.permissionmanager",
                                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        try {
                            helper.startComponent(this, "com.iqoo.secure",
                                    "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                        } catch (Exception eee) {
                            eee.printStackTrace();
                        }
                    }
                }
            }
        } else if (Build.BRAND.toLowerCase(Locale.getDefault()).equals("nokia")) {

            if (helper.isPackageInstalled(this, "com.evenwell.powersaving.g3")) {
                try {
                    helper.startComponent(this, "com.evenwell.powersaving.g3",
                            "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Build.BRAND.toLowerCase(Locale.getDefault()).equals("samsung")) {

            if (helper.isPackageInstalled(this, "com.samsung.android.lool")) {
                try {
                    helper.startComponent(this, "com.samsung.android.lool",
                            "com.samsung.android.sm.ui.battery.BatteryActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Build.BRAND.toLowerCase(Locale.getDefault()).equals("oneplus")) {

            if (helper.isPackageInstalled(this, "com.oneplus.security")) {
                try {
                    helper.startComponent(this, "com.oneplus.security",
                            "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static bridge that the autostart dialog's positive button uses to reach the private
     * openAutoStartDialog.
     */
    public static void openAutoStartSettings(NewMainActivity activity) {
        activity.openAutoStartDialog();
    }


    public static void logFirebaseEvent(NewMainActivity activity, String id, String name) {
        activity.setFirebaseAnalytics(id, name);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper before super is called, so every resource
        // lookup in this screen uses the language that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
