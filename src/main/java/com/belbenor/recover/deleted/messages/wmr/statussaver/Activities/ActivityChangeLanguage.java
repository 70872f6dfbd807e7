/*
 * Pairs two string arrays by index: the tapped row's position picks the language code, which
 * LocaleHelper stores before the next screen starts, so that screen's attachBaseContext already
 * reads the new language.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

/**
 * Saves the chosen language. From the first run (IsFromMain false) it continues to
 * StoragePermissionActivity; from the home screen it restarts NewMainActivity in the new language.
 */
public class ActivityChangeLanguage extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context before any resource is read, so the list of names and the toolbar
        // come out in the saved language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView so the inflated views take the chosen theme.
        setTheme(AppConstants.GetThemePreference(this) ? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.activity_change_language);
        setSupportActionBar((Toolbar) findViewById(R.id.language_toolbar));
        boolean isFromMain = getIntent().getBooleanExtra("IsFromMain", false);
        // Must keep the same order and length as language_names, because the row position indexes
        // it directly; for example, tapping row 2 stores codes[2].
        String[] codes = getResources().getStringArray(R.array.language_codes);
        ListView languageList = findViewById(R.id.language_list);
        languageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.language_names)));
        languageList.setOnItemClickListener((parent, view, position, id) -> {
            LocaleHelper.setLocale(ActivityChangeLanguage.this, codes[position]);
            Intent intent;
            if (isFromMain) {
                intent = new Intent(ActivityChangeLanguage.this, NewMainActivity.class);
                // Clearing the task drops every existing screen, so each one that opens again
                // re-reads the language through attachBaseContext.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent = new Intent(ActivityChangeLanguage.this, StoragePermissionActivity.class);
            }
            startActivity(intent);
            // Finishing here keeps back navigation from returning to the picker.
            finish();
        });
    }
}
