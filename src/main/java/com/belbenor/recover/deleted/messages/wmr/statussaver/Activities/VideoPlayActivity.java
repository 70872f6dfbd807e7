/*
 * Plays one video passed in the launching intent and lets the user either save a copy into a
 * folder under the public Downloads directory or share it, depending on the isFromDownloaded
 * extra. onCreate reads the extras, starts playback, wires the two buttons and, when both stored
 * purchase values are empty strings, shows a banner and preloads an interstitial. The interstitial
 * is kept in mInterstitialAd and shown from onBackPressed when the shared static AdsUtils.adCount
 * is a multiple of AdsUtils.AdCounter; after it closes or fails to show, the activity finishes and
 * another is loaded. Saving goes through startDownload to DownloadBtn, which does a plain file
 * copy up to Android Q and a ContentResolver stream copy above it.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.BuildConfig;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class VideoPlayActivity extends AppCompatActivity {
    /**
     * Holds whatever string came in the FileToDownload extra; DownloadBtn reads it as a file path
     * up to Q and parses it as a URI above Q. Stays null when the intent has no extras, and then
     * nothing is played.
     */
    private String FilePath;
    private boolean isFromDownloaded;
    public AdView adView;
    /**
     * Null until a load succeeds, and set back to null when a load fails, so onBackPressed can
     * test it to know whether an ad is ready.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Target folder built in onCreate; DownloadBtn creates it on first use.
     */
    private File DestFile;
    private FrameLayout flNativeAds;
    private AdLoader ad_Loader;
    private NativeAdView nativeAdView;

    /**
     * Requests a new interstitial, but only when both getItemDetail and getProductId return empty
     * strings. The result arrives asynchronously through the callback, so mInterstitialAd may
     * still be null for a while after this returns.
     */
    public void LoadInterstitial() {

        PreferencePurchase purchase = new PreferencePurchase(VideoPlayActivity.this);
        if (purchase.getItemDetail().equals("") && purchase.getProductId().equals("")) {

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(VideoPlayActivity.this, AdsUtils.Interstitial_ID,
                    adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {

        // The ad is shown only on presses where the counter is an exact multiple. For example, if
        // AdCounter were 3, the presses made while adCount is 0, 3, 6 and so on show the ad, and
        // the others go straight back.
        if (mInterstitialAd != null && (AdsUtils.adCount % AdsUtils.AdCounter == 0)) {
            mInterstitialAd.show(VideoPlayActivity.this);
            // While the ad is showing, back navigation waits for these callbacks, which finish the
            // activity themselves and load the next ad.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    VideoPlayActivity.this.finish();
                    LoadInterstitial();

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    LoadInterstitial();
                    finish();

                }
            });
        } else {
            // Normal back navigation. If no ad is ready, for example because the last load failed,
            // a new load starts for a later visit, as long as interstitials are turned on.
            super.onBackPressed();
            if (mInterstitialAd == null) {
                if (AdsUtils.ShowInterstitial) {
                    LoadInterstitial();
                }
            }
        }

        // Runs on every press, whether or not an ad was shown, so the modulo test above counts all
        // back presses across the screens that share AdsUtils.adCount.
        AdsUtils.adCount++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            FilePath = extras.getString("FileToDownload");
            // getBoolean falls back to false when the key is absent, so a missing flag is treated
            // as a status that has not been downloaded yet.
            isFromDownloaded = extras.getBoolean("isFromDownloaded");
        }


        final VideoView playerView = (VideoView) findViewById(R.id.play_video);

        if (FilePath != null) {

            playerView.setVideoPath(FilePath);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(playerView);
            mediaController.setMediaPlayer(playerView);
            playerView.setMediaController(mediaController);
            playerView.start();

        }


        ImageView share_btn = (ImageView) findViewById(R.id.share_btn);
        ImageView download_btn = (ImageView) findViewById(R.id.download_btn);
        // Only one action makes sense per source: a saved video can be shared, and a status that
        // has not been saved can be downloaded. In the else branch the download button keeps its
        // layout visibility.
        if (isFromDownloaded) {
            share_btn.setVisibility(View.VISIBLE);
            download_btn.setVisibility(View.GONE);
        } else {
            share_btn.setVisibility(View.GONE);
        }


        PreferencePurchase purchase = new PreferencePurchase(VideoPlayActivity.this);
        if (purchase.getItemDetail().equals("") && purchase.getProductId().equals("")) {

            if (AdsUtils.ShowInnerBanner) {
                adView = AdsUtils.ShowBanner(VideoPlayActivity.this, findViewById(R.id.ad_container));
            }
            if (AdsUtils.ShowInterstitial) {
                LoadInterstitial();
            }
        }


        // Resolves to Downloads/<StatusDownloadPath>/<FolderName>. Nothing is created here;
        // DownloadBtn calls mkdirs on first save.
        DestFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + AppConstants.StatusDownloadPath, AppConstants.FolderName);

        download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload(VideoPlayActivity.this);

            }
        });

        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri outputFileUri;
                // From Android M up, the file is shared through a content URI from FileProvider
                // under the authority APPLICATION_ID + ".provider", and the read-grant flag lets
                // the receiving app open it. Older versions pass a raw file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    outputFileUri = FileProvider.getUriForFile(VideoPlayActivity.this, BuildConfig.APPLICATION_ID + ".provider", new File(getFilePath(VideoPlayActivity.this)));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    outputFileUri = Uri.fromFile(new File(getFilePath(VideoPlayActivity.this)));
                }
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                // Starts the chooser target only if some installed app can handle a video send
                // intent, so the tap does nothing instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }

            }
        });

    }


    /**
     * Copies FilePath into DestFile. Up to Q the path is treated as a plain file path. Above Q it
     * is parsed as a content URI and written as <currentTimeMillis>.mp4. Only a finished copy shows
     * the completed toast; any exception ends in the error toast.
     */
    private void DownloadBtn() {
        try {

            // A null DestFile skips everything, with no toast shown.
            if (DestFile != null) {

                if (!DestFile.exists()) {

                    // mkdirs also creates missing parent folders. When it returns false, no copy
                    // runs in this branch.
                    if (DestFile.mkdirs()) {

                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                            // copyFileToDirectory keeps the source file's own name inside
                            // DestFile.
                            FileUtils.copyFileToDirectory(new File(FilePath), DestFile);
                            Toast.makeText(VideoPlayActivity.this, getResources().getString(R.string.download_completed), Toast.LENGTH_LONG).show();
                        } else {
                            // Naming by currentTimeMillis gives each save a new file instead of
                            // reusing the source name, which a content URI may not expose.
                            File newFile = new File(DestFile, String.valueOf(System.currentTimeMillis()) + ".mp4");
                            // A false return shows no toast at all, because
                            // copyFileForAndroidAboveQ catches its own errors and the outer catch
                            // never sees them.
                            if (copyFileForAndroidAboveQ(Uri.parse(FilePath), newFile, this)) {
                                Toast.makeText(this, getResources().getString(R.string.download_completed), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } else {

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        FileUtils.copyFileToDirectory(new File(FilePath), DestFile);
                        Toast.makeText(VideoPlayActivity.this, getResources().getString(R.string.download_completed), Toast.LENGTH_LONG).show();
                    } else {
                        File newFile = new File(DestFile, String.valueOf(System.currentTimeMillis()) + ".mp4");
                        if (copyFileForAndroidAboveQ(Uri.parse(FilePath), newFile, this)) {
                            Toast.makeText(this, getResources().getString(R.string.download_completed), Toast.LENGTH_SHORT).show();
                        }


                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(VideoPlayActivity.this, getResources().getString(R.string.error_in_download), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies the whole stream behind a content URI into destinationPath through NIO channels. The
     * stream returned by the resolver is cast to FileInputStream to get its channel, so any
     * failure while opening, including a failed cast, returns false before copying starts. The
     * result is true only when transferTo completes, and every handle is closed in the finally
     * block with close errors ignored.
     */
    private boolean copyFileForAndroidAboveQ(Uri sourceFilePath, File destinationPath, Context context) {
        FileInputStream is;
        FileOutputStream os;
        FileChannel src;
        try {
            ContentResolver resolver = context.getContentResolver();
            is = (FileInputStream) resolver.openInputStream(sourceFilePath);
            os = new FileOutputStream(destinationPath);
            src = is.getChannel();
        } catch (Throwable t) {
            return false;
        }
        FileChannel dst = null;
        try {
            dst = os.getChannel();
            // Transfers from position 0 for src.size() bytes, which is the whole source.
            src.transferTo(0, src.size(), dst);
            return true;
        } catch (Exception e) {
            Log.d("TAG", "copyDocFileToAppDir: " + e.getMessage());
            return false;
        } catch (Throwable t) {
            return false;
        } finally {
            try {
                is.close();
            } catch (Exception ignored) {
            }
            try {
                os.close();
            } catch (Exception ignored) {
            }
            try {
                src.close();
            } catch (Exception ignored) {
            }
            try {
                // dst stays null if os.getChannel threw; the resulting exception from close is
                // swallowed by the empty catch.
                dst.close();
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Static accessor used by the share listener to read the FilePath of the given activity
     * instance.
     */
    public static String getFilePath(VideoPlayActivity videoPlayActivity) {

        return videoPlayActivity.FilePath;

    }

    /**
     * Runs the save on the given activity; the download button's listener calls it with this
     * activity.
     */
    public static void startDownload(VideoPlayActivity videoPlayActivity) {
        videoPlayActivity.DownloadBtn();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // adView is only set when the banner was shown in onCreate, so the null checks here and in
        // onPause and onResume skip the ad lifecycle calls otherwise.
        if (adView != null) adView.destroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }
}
