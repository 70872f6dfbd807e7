/*
 * Displays the policy layout under a toolbar, in the saved language and theme as the other screens
 * do.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

/**
 * Shows the privacy policy text; the toolbar arrow closes the screen.
 */
public class PrivacyPoilcy extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout uses the theme.
        setTheme(AppConstants.GetThemePreference(this) ? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.privacy_toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar ran just above; this call shows the back
        // arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after setSupportActionBar so this listener, which only finishes the screen, handles
        // taps on the arrow.
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
