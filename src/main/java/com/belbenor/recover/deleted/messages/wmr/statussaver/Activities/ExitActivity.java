/*
 * Shows the exit screen, choosing the theme from the stored preference before the layout is
 * inflated. The confirm button only closes this screen, and the cancel button returns to
 * NewMainActivity. Three promotion buttons each call showPromotionDialog with their own title,
 * description, link and icon, and it forwards to crossPromotionDialog, which builds a new dialog
 * on every call. In that dialog the download button dismisses it and opens the link through a
 * chooser, but only when some installed activity can handle the link.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

public class ExitActivity extends AppCompatActivity
{
    public Button btnno, btnyes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be applied before setContentView, because views inflated afterwards
        // read their styling from it.
        if (AppConstants.GetThemePreference(ExitActivity.this)) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_exit);
        btnno = findViewById(R.id.btn_cancel);
        btnyes = findViewById(R.id.btn_okay);

        // Confirming the exit closes this activity without starting any other screen.
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Cancelling starts NewMainActivity first and then finishes, so the exit screen is not
        // left behind on the back stack.
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExitActivity.this,NewMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The three promotion buttons share one dialog routine and differ only in the title,
        // description, link and icon they pass.
        findViewById(R.id.spider_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromotionDialog(ExitActivity.this,
                        "Spider Man Wallpapers",
                        "Download Spider Man Wallpapers",
                        "https://play.google.com/store/apps/details?id=com.lg.spiderAR.man.wallpaperHD",
                        R.drawable.spider_icon);
            }
        });
        findViewById(R.id.sketch_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromotionDialog(ExitActivity.this,
                        "Photo Sketch",
                        "Create amazing sketch",
                        "https://play.google.com/store/apps/details?id=" +
                                "com.belbenor.photo.sketchmaker.pencil.sketch.photoeditor",R.drawable.sketch_icon);
            }
        });
        findViewById(R.id.unseen_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromotionDialog(ExitActivity.this,
                        "Unseen",
                        "Read Message without being Seen.",
                        "https://play.google.com/store/apps/details?id="+
                                "com.belbenor.unseen.bluedoubletick",R.drawable.icon_unseen);
            }
        });

    }

    /**
     * Inflates the panel with no parent because the dialog hosts the view. The view reference
     * stays in hand, so the image and texts can still be filled in after show().
     */
    private void crossPromotionDialog(String textTitle, String textDescription, final String promotionLink,int logo) {
        View promotionReviewView = LayoutInflater.from(ExitActivity.this).inflate(R.layout.cross_promotion_pannel, null);
        AlertDialog.Builder builder_rate = new AlertDialog.Builder(ExitActivity.this);
        builder_rate.setView(promotionReviewView);
        final AlertDialog exitpanel = builder_rate.create();
        // Tapping outside the panel dismisses it, just as the cancel button does.
        exitpanel.setCanceledOnTouchOutside(true);
        exitpanel.show();
        ((ImageView)promotionReviewView.findViewById(R.id.cross_promotion_exit)).setImageResource(logo);
        ((TextView)promotionReviewView.findViewById(R.id.title)).setText(textTitle);
        ((TextView) promotionReviewView.findViewById(R.id.title_detail)).setText(textDescription);
        promotionReviewView.findViewById(R.id.exit_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitpanel.dismiss();
            }
        });
        // The dialog is dismissed before leaving so it does not linger over this screen. If
        // resolveActivity finds no handler for the ACTION_VIEW link, nothing is started, which
        // keeps startActivity from throwing ActivityNotFoundException.
        promotionReviewView.findViewById(R.id.exit_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitpanel.dismiss();
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(promotionLink));
                if (webIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(webIntent,"Open App using ?"));

                }
            }
        });

        // The icon swings for 700 ms per cycle and repeats 100 times, so the animation keeps
        // running for about 70 seconds unless the dialog goes away first.
        YoYo.with(Techniques.Swing)
                .duration(700)
                .repeat(100)
                .playOn(promotionReviewView.findViewById(R.id.img_translator_icon_exit));
    }

    /**
     * Static entry point that takes the activity explicitly and hands the arguments unchanged to
     * its private dialog builder.
     */
    public static void showPromotionDialog(ExitActivity exitActivity, String textTitle, String textDescription, final String promotionLink, int logo){
        exitActivity.crossPromotionDialog(textTitle,textDescription,promotionLink,logo);
    }

    /**
     * Back finishes this screen directly and does not return to the main screen the way the cancel
     * button does.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
