/*
 * Shows one image passed in the intent and lets the user either save it or share it, depending on
 * the isFromDownloaded extra. onCreate reads the extras, loads the image with Glide and picks
 * which button is visible. When no purchase is stored, it also places a banner and preloads an
 * interstitial. DownloadBtn creates a folder under the public Downloads directory if needed and
 * copies the file into it: through a content-resolver stream above API level Q, and through
 * Commons IO file copying below it. A back press shows the preloaded interstitial when the shared
 * AdsUtils.adCount is a multiple of AdsUtils.AdCounter, then finishes the activity. The banner
 * follows the activity's pause, resume and destroy.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class ImageViewActivity extends AppCompatActivity
{
    private ImageView show_image;
    private ImageView download_btn, share_btn;
    /**
     * Image location from the FileToDownload extra. Glide loads it and the share path wraps it in
     * a File; the save path parses it as a Uri above API Q and copies it as a File below.
     */
    private String FilePath;
    /**
     * Target folder for saved images, built in onCreate as FolderName inside StatusDownloadPath
     * under the public Downloads directory. DownloadBtn creates it on the first save.
     */
    private File DestFile;
    /**
     * True when the intent marks the image as already saved, so only share shows. Otherwise share
     * is hidden and download keeps its layout visibility.
     */
    private boolean isFromDownloaded;
    //Ads
    public AdView adView;
    public InterstitialAd mInterstitialAd;
    private NativeAdView nativeAdView;
    private FrameLayout flNativeAds;
    private AdLoader ad_Loader;


    /**
     * Preloads an interstitial into mInterstitialAd only when both stored purchase values equal
     * the empty string. A failed load sets the field back to null, so onBackPressed skips showing
     * and may try loading again.
     */
    public void LoadInterstitial()
    {
        PreferencePurchase appPurchasePref = new PreferencePurchase(ImageViewActivity.this);
        if (appPurchasePref.getItemDetail().equals("") &&
                appPurchasePref.getProductId().equals(""))
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(ImageViewActivity.this, AdsUtils.Interstitial_ID, adRequest, new InterstitialAdLoadCallback()
            {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd)
                {
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError)
                {
                    mInterstitialAd = null;
                }

            });

        }
    }

    //LifeCycles
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        // Without extras FilePath stays null, so the Glide load is skipped, and isFromDownloaded
        // stays false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            FilePath = bundle.getString("FileToDownload");
            isFromDownloaded = bundle.getBoolean("isFromDownloaded");
        }

        show_image = findViewById(R.id.show_image);
        if (FilePath != null)
        {
            Glide.with(this).load(FilePath).into(show_image);
        }
        share_btn = (ImageView) findViewById(R.id.share_btn);
        download_btn = (ImageView) findViewById(R.id.download_btn);
        if (isFromDownloaded)
        {
            share_btn.setVisibility(View.VISIBLE);
            download_btn.setVisibility(View.GONE);
        } else
            share_btn.setVisibility(View.GONE);


        // Ads appear only when no purchase is stored, and the banner and the interstitial each
        // also need their own AdsUtils switch.
        PreferencePurchase appPurchasePref = new PreferencePurchase(ImageViewActivity.this);
        if (appPurchasePref.getItemDetail().equals("") &&
                appPurchasePref.getProductId().equals(""))
        {
            if (AdsUtils.ShowInnerBanner)
            {
                adView = AdsUtils.ShowBanner(this, (RelativeLayout) findViewById(R.id.ad_container));
            }
            if (AdsUtils.ShowInterstitial)
            {
                LoadInterstitial();
            }
        }


        DestFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + AppConstants.StatusDownloadPath, AppConstants.FolderName);

        download_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DownloadBtn();
            }
        });

        share_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent share = new Intent(Intent.ACTION_SEND);
                Uri uri;
                // From API M on, the file is exposed as a content URI through the FileProvider
                // registered under the application id plus .provider, with a read grant for the
                // receiving app. Older versions use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    uri = FileProvider.getUriForFile(ImageViewActivity.this, BuildConfig.APPLICATION_ID + ".provider", new File(FilePath));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else
                {
                    uri = Uri.fromFile(new File(FilePath));
                }
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The share starts only if some installed app can handle ACTION_SEND for images;
                // otherwise the tap does nothing.
                if (share.resolveActivity(getPackageManager()) != null)
                {
                    startActivity(share);
                }
            }
        });

    }

    /**
     * Copies the shown image into DestFile and reports success with a toast. The folder is created
     * first when missing, and both branches then choose the copy method by API level. Any
     * exception thrown along the way, for example by the Commons IO copy, is caught below and
     * shown as the download error toast.
     */
    private void DownloadBtn()
    {

        try
        {
            if (DestFile != null)
            {
                if (!DestFile.exists())
                {
                    // mkdirs also creates missing parent folders. If it returns false, the method
                    // returns without a message.
                    if (DestFile.mkdirs())
                    {
                        // Above API Q the source is read through the content resolver as a Uri. It
                        // is saved under a name made from the current time in milliseconds plus
                        // .jpg, so saves in different milliseconds get separate files. A false
                        // result shows no message.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                        {
                            File receiverFile = new File(DestFile, String.valueOf(System.currentTimeMillis()) + ".jpg");
                            if (copyFileForAndroidAboveQ(Uri.parse(FilePath), receiverFile, this))
                            {
                                Toast.makeText(ImageViewActivity.this, getResources().getString(R.string.download_completed), Toast.LENGTH_SHORT).show();
                            }

                        } else
                        {
                            // Below that level the file is copied as a plain File and keeps its
                            // own name inside DestFile.
                            org.apache.commons.io.FileUtils.copyFileToDirectory(new File(FilePath), DestFile);
                            Toast.makeText(ImageViewActivity.this, getResources().getString(R.string.download_completed), Toast.LENGTH_LONG).show();
                        }


                    } else
                    {
                        return;
                    }
                } else
                {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                    {
                        File receiverFile = new File(DestFile, String.valueOf(System.currentTimeMillis()) + ".jpg");
                        if (copyFileForAndroidAboveQ(Uri.parse(FilePath), receiverFile, this))
                        {
                            Toast.makeText(ImageViewActivity.this, getResources().getString(R.string.download_completed), Toast.LENGTH_SHORT).show();
                        }

                    } else
                    {
                        org.apache.commons.io.FileUtils.copyFileToDirectory(new File(FilePath), DestFile);
                        Toast.makeText(ImageViewActivity.this, getResources().getString(R.string.download_completed), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(ImageViewActivity.this, getResources().getString(R.string.error_in_download), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Copies all bytes from a content Uri into destinationFile with FileChannel.transferTo, from
     * position 0 up to the source size. It returns true only when that call finishes without
     * throwing. The resolver's stream is cast to FileInputStream to reach its channel. A stream of
     * another type throws ClassCastException, which is logged like any other failure before false
     * is returned.
     */
    private boolean copyFileForAndroidAboveQ(Uri fileToBeCopied, File destinationFile, Context context)
    {
        FileInputStream scrFileStream = null;
        FileOutputStream destFileStream = null;
        FileChannel source = null;
        FileChannel destination = null;
        try
        {
            scrFileStream = (FileInputStream) context.getContentResolver().openInputStream(fileToBeCopied);
            destFileStream = new FileOutputStream(destinationFile);
            source = scrFileStream.getChannel();
            destination = destFileStream.getChannel();
            source.transferTo(0, source.size(), destination);
            return true;
        } catch (Exception e)
        {
            Log.d("TAG", "copyDocFileToAppDir: " + e.getMessage());
        } finally
        {
            // Each close sits in its own try, so a failure, or a null left by an earlier failure,
            // does not stop the remaining closes.
            try
            {
                scrFileStream.close();
            } catch (Exception e)
            {
                //ignore
            }
            try
            {
                destFileStream.close();
            } catch (Exception e)
            {
                //ignore
            }
            try
            {
                source.close();
            } catch (Exception e)
            {
                //ignore
            }
            try
            {
                destination.close();
            } catch (Exception e)
            {
                //ignore
            }
        }
        return false;
    }


    @Override
    public void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed()
    {
        // An interstitial shows only when one is loaded and the shared adCount is a multiple of
        // AdCounter. With AdCounter 3, counts 0 and 3 show the ad, while 1 and 2 just finish. The
        // count grows on every back press either way.
        if (mInterstitialAd != null && AdsUtils.adCount % AdsUtils.AdCounter == 0)
        {
            mInterstitialAd.show(ImageViewActivity.this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdDismissedFullScreenContent()
                {
                    // Once the ad closes, the activity finishes and a new interstitial is
                    // requested.
                    super.onAdDismissedFullScreenContent();
                    finish();
                    LoadInterstitial();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    super.onAdFailedToShowFullScreenContent(adError);
                    LoadInterstitial();
                    finish();
                }
            });
        } else
        {
            // Without an ad shown, the activity finishes at once. A fresh load is attempted only
            // if no interstitial is held and interstitials are switched on.
            finish();
            if (mInterstitialAd == null)
            {
                if (AdsUtils.ShowInterstitial)
                {
                    LoadInterstitial();
                }
            }
        }
        AdsUtils.adCount++;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The banner exists only when onCreate placed it, hence the null checks here and in
        // onPause and onResume.
        if (adView != null)
        {
            adView.destroy();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (adView != null)
        {
            adView.pause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
    }
    
}
