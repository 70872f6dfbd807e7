/*
 * Hosts a three-tab pager for chats, media and statuses over a chat database, with an optional
 * banner ad and an install-referrer lookup. onCreate applies the theme, reads the isFromMessages
 * extra, opens the database, links the pager to the tabs and picks the first tab. onDestroy closes
 * the database. A back press first reloads the current tab's list to leave multi-selection mode,
 * then returns to tab 0, then either restarts NewMainActivity in a fresh task or leaves normally.
 * The ad view follows the activity's pause, resume and destroy calls.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.SectionsPagerAdapter;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.ChatDataBase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Services.MediaListenerService;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.ChatFragment;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.MediaFragment;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.StatusFragment;

public class MainActivity extends AppCompatActivity {

    private ChatDataBase chatDataBase;
    private ViewPager viewPager;
    public SectionsPagerAdapter sectionsPagerAdapter;
    public boolean isFromMessages;
    public AdView adView;

    /**
     * Connects to the Play install referrer service asynchronously. Details are read only when
     * setup reports OK, and any exception from that read is swallowed. A disconnect is ignored, so
     * no reconnect is tried.
     */
    private void InitInstallReference() {
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        InstallReferrerStateListener stateListener = new InstallReferrerStateListener() {
            public void onInstallReferrerServiceDisconnected() {
            }

            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        MainActivity.this.getInstallDetail(referrerClient);
                    } catch (Exception ignored) {
                    }
                }
            }
        };
        referrerClient.startConnection(stateListener);
    }

    /**
     * Reads the referrer details, then ends the connection, so this client cannot be connected
     * again. A RemoteException ends it too.
     */
    private void getInstallDetail(InstallReferrerClient referrerClient) {
        if (referrerClient != null) {
            try {
                ReferrerDetails response = referrerClient.getInstallReferrer();
                response.getInstallReferrer();
                response.getReferrerClickTimestampSeconds();
                response.getInstallBeginTimestampSeconds();
                response.getGooglePlayInstantParam();
                referrerClient.endConnection();
            } catch (RemoteException e) {
                e.printStackTrace();
                referrerClient.endConnection();
            }
        }
    }

    public void onBackPressed() {
        if (AppConstants.isMultiSelectionEnable) {
            // Builds a tag in the form FragmentPagerAdapter gives its pages, pager id plus
            // position, to find the fragment already attached for the current tab. If none is
            // found, the multi-selection flag stays set.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + viewPager.getCurrentItem());
            if (fragment != null) {
                int currentItem = viewPager.getCurrentItem();
                // Positions map as 0 chats, 1 media and 2 statuses. Reloading the tab's list
                // rebuilds it without the selection.
                if (currentItem != 0) {
                    if (currentItem == 1) {
                        ((MediaFragment) fragment).LoadMedia();
                    } else if (currentItem == 2) {
                        ((StatusFragment) fragment).LoadDownloadedStatus();
                    } else {
                        // Any other position leaves without clearing the flag.
                        return;
                    }
                } else {
                    ((ChatFragment) fragment).LoadChats();
                }
                AppConstants.isMultiSelectionEnable = false;
            }
        } else if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else if (!isFromMessages) {
            Intent i = new Intent(this, NewMainActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the task, so NewMainActivity becomes its
            // only activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else
            super.onBackPressed();
    }

    private void InitAds() {
        PreferencePurchase pref = new PreferencePurchase(this);
        // The banner is shown only when both stored purchase values are empty strings and the
        // inner-banner switch is on. Otherwise adView stays null, which the lifecycle methods
        // check before using it.
        if (pref.getItemDetail().equals("") && pref.getProductId().equals("") && AdsUtils.ShowInnerBanner) {
            adView = AdsUtils.ShowBanner(this, findViewById(R.id.ad_container));
        }
    }

    private void RestoreService() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.reset));
        alertDialog.setMessage(getResources().getString(R.string.want_to_reset));
        alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final Intent i = new Intent(getBaseContext(), MediaListenerService.class);
                stopService(i);
                startService(new Intent(getBaseContext(), MediaListenerService.class));

                Toast.makeText(MainActivity.this, getResources().getString(R.string.service_restored), Toast.LENGTH_SHORT).show();
            }

        });
        alertDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Uses the context returned by LocaleHelper.onAttach as the base, so resource lookups in this
     * activity go through it.
     */
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Creates the adapter on demand if onCreate has not run yet. The result is whatever the
     * adapter's getItem returns for that position.
     */
    public Fragment getFragment(int position) {
        if (sectionsPagerAdapter == null) {
            sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        }
        return sectionsPagerAdapter.getItem(position);
    }

    /**
     * Compares the given fully qualified class name, for example
     * MediaListenerService.class.getName(), with each running service. Integer.MAX_VALUE sets no
     * limit on the list. Since Android 8.0 the list holds only this app's own services.
     */
    public boolean isServiceRunning(String serviceName) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the inflated views take the dark or light
        // style.
        setTheme(AppConstants.GetThemePreference(this) ? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.content_main_);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        // On Android 10 and later, the title is two strings joined by a space. Earlier versions
        // keep the title from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            toolbar.setTitle(getResources().getString(R.string.text_whatsapp) + " " + getResources().getString(R.string.chat_recovery));
        }
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The arrow finishes the activity directly and skips the onBackPressed steps.
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key reads as false, the same as having no extras.
            isFromMessages = extras.getBoolean("isFromMessages");
        }
        InitAds();
        chatDataBase = new ChatDataBase(this);
        // The database stays open for the activity's whole life and is closed in onDestroy only if
        // it is still open.
        chatDataBase.OpenDatabase();

        sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        // With three tabs, a limit of 3 keeps every page attached, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        // Tabs come from the adapter. If there are fewer than three, getTabAt returns null, and
        // the exception is swallowed, leaving the remaining tabs unlabelled.
        try {
            TabLayout.Tab tab1 = tabs.getTabAt(0);
            tab1.setText(R.string.txt_chat);
            tab1.setIcon(R.drawable.ic_chat);
            TabLayout.Tab tab2 = tabs.getTabAt(1);
            tab2.setText(R.string.txt_media);
            tab2.setIcon(R.drawable.ic_attachment);
            TabLayout.Tab tab3 = tabs.getTabAt(2);
            tab3.setText(R.string.txt_status);
            tab3.setIcon(R.drawable.ic_status);
        } catch (Exception ignored) {
        }
        InitInstallReference();
        Log.d("newTag", Boolean.toString(isFromMessages));
        // By default the media tab (1) opens. A launch with isFromMessages true stays on chats
        // (0).
        if (!isFromMessages) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * The ad is destroyed before super.onDestroy and the database is closed after it.
     */
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();

        if (chatDataBase.isOpen()) chatDataBase.CloseDatabase();
    }

    public void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }

    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }
}
