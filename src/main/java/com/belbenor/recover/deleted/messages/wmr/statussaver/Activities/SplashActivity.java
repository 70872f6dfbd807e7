/*
 * Shows the splash screen, starts Firebase and the mobile ads library, then loads ad unit IDs and
 * ad switches from Remote Config into the static fields of AdsUtils before moving on. onCreate
 * calls fetchingValue once, and the start button calls it again after a failed network check. When
 * the fetch task completes, the values are copied into AdsUtils, AppOpenManager.GetInstance() is
 * called, and a splash banner may be shown. Six seconds later LoadActivity picks the next screen
 * from the first-run flag and finishes the splash. With no network, the loading animation is
 * swapped for the start button and a toast.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.AdsModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Services.RemoteUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.appopenad.AppOpenManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {
    public Button start_button;
    public LottieAnimationView loading_layout;
    /**
     * Read from the "onceinstall" preferences in onCreate. LoadActivity uses it to choose MainInfo
     * over NewMainActivity, and nothing in this class writes it back.
     */
    public boolean firstTime = false;
    public AppOpenAd appOpenAd;

    /**
     * Created only inside fetchingValue when the network check passes, so it stays null until
     * then.
     */
    private FirebaseRemoteConfig firebaseRemoteConfig;
    public DatabaseReference databaseReference;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // FirebaseApp is initialized before FirebaseDatabase.getInstance() asks for the default
        // instance.
        FirebaseApp.initializeApp(SplashActivity.this);
// Obtaining Firebase Database Instance
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

// Obtaining Firebase Database Reference
        databaseReference = firebaseDatabase.getReference("WMRAds");
        start_button = findViewById(R.id.start_button);
        loading_layout = findViewById(R.id.animationView);

        OnInitializationCompleteListener listener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        };
        // Initialization is asynchronous, and the listener above is empty, so banner requests
        // below do not wait for it.
        MobileAds.initialize(this, listener);


        // A missing key reads as true, so a fresh install counts as a first run.
        SharedPreferences pref = getSharedPreferences("onceinstall", Context.MODE_PRIVATE);
        firstTime = pref.getBoolean("isfirstTime", true);

        PreferencePurchase preferencePurchase = new PreferencePurchase(this);

        // Empty item detail and empty product id together mean no purchase is stored, and only
        // then is a banner shown. Unlike the banner shown after the fetch, this call does not
        // check AdsUtils.ShowSplashBanner.
        if (preferencePurchase.getItemDetail().equals("") &&
                preferencePurchase.getProductId().equals("")) {
            AdsUtils.ShowSplashBanner(this, findViewById(R.id.ad_container));
        }

        // Starts the config fetch at once; the button handler below retries it.
        fetchingValue();

        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is only made visible by the offline branch. It retries the fetch when
                // the network is back, or shows the offline state again.
                if (AdsUtils.isNetAvailable(SplashActivity.this)) {
                    fetchingValue();
                } else {
                    start_button.setVisibility(View.VISIBLE);
                    loading_layout.setVisibility(View.GONE);
                    Toast.makeText(SplashActivity.this, "No internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Called from the delayed task in fetchingValue. finish() drops the splash from the back
     * stack, so Back from the next screen does not return here.
     */
    private void LoadActivity() {
        Intent intent;
        if (firstTime) {
            intent = new Intent(SplashActivity.this, MainInfo.class);
        } else {
            intent = new Intent(SplashActivity.this, NewMainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Needs a network connection; without one it shows the start button and returns. The defaults
     * are the current AdsUtils values, so a key missing on the server keeps whatever AdsUtils
     * already held.
     */
    public void fetchingValue() {
        if (AdsUtils.isNetAvailable(this)) {

//            Setup defaults
            final Map<String, Object> firebaseDefaultMap = new HashMap<>();
            firebaseDefaultMap.put(RemoteUtils.AppOpen_ID, AdsUtils.AppOpen_ID);
            firebaseDefaultMap.put(RemoteUtils.InnerBanner_ID, AdsUtils.InnerBanner_ID);
            firebaseDefaultMap.put(RemoteUtils.MainBanner_ID, AdsUtils.MainBanner_ID);
            firebaseDefaultMap.put(RemoteUtils.SplashBanner_ID, AdsUtils.SplashBanner_ID);
            firebaseDefaultMap.put(RemoteUtils.Interstitial_ID, AdsUtils.Interstitial_ID);
            firebaseDefaultMap.put(RemoteUtils.SplashBanner_ID, AdsUtils.SplashBanner_ID);

            firebaseDefaultMap.put(RemoteUtils.ShowInnerBanner, AdsUtils.ShowInnerBanner);
            firebaseDefaultMap.put(RemoteUtils.ShowMainBanner, AdsUtils.ShowMainBanner);
            firebaseDefaultMap.put(RemoteUtils.ShowSplashBanner, AdsUtils.ShowSplashBanner);
            firebaseDefaultMap.put(RemoteUtils.ShowInterstitial, AdsUtils.ShowInterstitial);

            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // A one-second minimum fetch interval lets nearly every launch reach the server
            // instead of reusing a cached result.
            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(1L)  // Adjust fetch interval as needed
                    .build();

            firebaseRemoteConfig.setConfigSettingsAsync(settings);

            firebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);

            // onComplete runs on success and on failure, and the task result is not read. After a
            // failed fetch, getString and getBoolean return the last activated values or the
            // defaults set above.
            firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    AdsUtils.AppOpen_ID = firebaseRemoteConfig.getString(RemoteUtils.AppOpen_ID);
                    AdsUtils.InnerBanner_ID = firebaseRemoteConfig.getString(RemoteUtils.InnerBanner_ID);
                    AdsUtils.MainBanner_ID = firebaseRemoteConfig.getString(RemoteUtils.MainBanner_ID);
                    AdsUtils.SplashBanner_ID = firebaseRemoteConfig.getString(RemoteUtils.SplashBanner_ID);
                    AdsUtils.Interstitial_ID = firebaseRemoteConfig.getString(RemoteUtils.Interstitial_ID);
                    AdsUtils.SplashBanner_ID = firebaseRemoteConfig.getString(RemoteUtils.SplashBanner_ID);
                    AdsUtils.ShowInnerBanner = firebaseRemoteConfig.getBoolean(RemoteUtils.ShowInnerBanner);
                    AdsUtils.ShowMainBanner = firebaseRemoteConfig.getBoolean(RemoteUtils.ShowMainBanner);
                    AdsUtils.ShowSplashBanner = firebaseRemoteConfig.getBoolean(RemoteUtils.ShowSplashBanner);
                    AdsUtils.ShowInterstitial = firebaseRemoteConfig.getBoolean(RemoteUtils.ShowInterstitial);

                    AppOpenManager.GetInstance();

                    PreferencePurchase preferencePurchase = new PreferencePurchase(SplashActivity.this);

                    // Re-reads the purchase state inside the callback. The banner appears only for
                    // a user without a stored purchase and only when Remote Config allows it.
                    if (preferencePurchase.getItemDetail().equals("") &&
                            preferencePurchase.getProductId().equals("")) {
                        if (AdsUtils.ShowSplashBanner) {
                            AdsUtils.ShowSplashBanner(SplashActivity.this, SplashActivity.this.findViewById(R.id.ad_container));
                        }
                    }

                    // new Handler() binds to the looper of the current thread. Task listeners
                    // added without an executor run on the main thread, so the delayed task runs
                    // there too.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The app-open ad is read 6000 ms after the fetch completes, just
                            // before the next screen opens.
                            appOpenAd = AppOpenManager.getAppOpenAd();

                            // A splash the user has left opens nothing.
                            if (!isFinishing()) startMainActivity(SplashActivity.this);
                        }
                    }, 6000);
                }
            });
        } else {
            start_button.setVisibility(View.VISIBLE);
            loading_layout.setVisibility(View.GONE);
            Toast.makeText(this, "No internet", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Static accessor for the activity's Remote Config instance. It returns null if fetchingValue
     * has not yet passed its network check.
     */
    public static FirebaseRemoteConfig getFirebaseRemoteConfig(SplashActivity splashActivity) {
        return splashActivity.firebaseRemoteConfig;
    }

    private void getAdsStatus() {
        // addValueEventListener keeps firing on every change under "WMRAds" until it is removed.
        // Each snapshot that maps to a non-null AdsModel overwrites both counters in AdsUtils. A
        // null model is skipped, and errors are ignored.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                AdsModel model = snapshot.getValue(AdsModel.class);
                if (model != null) {
                    AdsUtils.AdCounter = model.AdCounter;
                    AdsUtils.RVCounter = model.RVCounter;

                    Log.d("CheckFirebaseData", "AdCounter: " + AdsUtils.AdCounter);
                    Log.d("CheckFirebaseData", "RV Counter: " + AdsUtils.RVCounter);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * Delegates to LoadActivity on the given activity, so the caller needs an instance that is
     * still alive.
     */
    public static void startMainActivity(SplashActivity activity) {
        activity.LoadActivity();
    }

    @Override
    public void attachBaseContext(Context base) {
        // The activity is built on the context returned by LocaleHelper.onAttach, so its resources
        // resolve through that context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
