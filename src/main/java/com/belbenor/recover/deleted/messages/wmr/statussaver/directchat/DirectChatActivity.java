/*
 * Builds a spinner from a fixed country table; on send it joins the chosen code and the typed
 * number into a view link whose text parameter carries the URL-encoded message, and hands that
 * link to whatever app handles it.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.directchat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.CountryCodeModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import java.net.URLEncoder;

/**
 * Opens the messenger's chat with a number that need not be saved as a contact: country code +
 * number, with an optional message.
 */
public class DirectChatActivity extends AppCompatActivity {
    /**
     * The order here is the spinner's order, because sendMessage indexes this array with the
     * selected position.
     */
    private final CountryCodeModel[] countryCodes = {
            new CountryCodeModel("India", "91"), new CountryCodeModel("United States", "1"),
            new CountryCodeModel("United Kingdom", "44"), new CountryCodeModel("Pakistan", "92"),
            new CountryCodeModel("Brazil", "55"), new CountryCodeModel("Indonesia", "62"),
            new CountryCodeModel("Nigeria", "234"), new CountryCodeModel("Germany", "49"),
            new CountryCodeModel("Spain", "34"), new CountryCodeModel("Saudi Arabia", "966")};
    /**
     * Assigned in onCreate and read later in sendMessage.
     */
    private Spinner countrySpinner;
    private EditText numberEdit, messageEdit;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(AppConstants.GetThemePreference(this) ? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.activity_direct_chat);
        Toolbar toolbar = findViewById(R.id.direct_chat_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Labels are built in array order, so spinner position i matches countryCodes[i]; for
        // example, index 3 reads "Pakistan (+92)".
        String[] labels = new String[countryCodes.length];
        for (int i = 0; i < countryCodes.length; i++) {
            labels[i] = countryCodes[i].CountryName + " (+" + countryCodes[i].CountryCode + ")";
        }
        countrySpinner = findViewById(R.id.country_code_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
        // The opened list uses the dropdown layout, while the closed spinner shows
        // simple_spinner_item.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);
        numberEdit = findViewById(R.id.direct_chat_number);
        messageEdit = findViewById(R.id.direct_chat_message);
        // sendMessage reads the fields when the button is tapped, so they must be assigned above
        // before any click.
        findViewById(R.id.direct_chat_send).setOnClickListener(v -> sendMessage());
    }

    private void sendMessage() {
        // The input is trimmed, so text made only of spaces counts as empty and is rejected below.
        String number = numberEdit.getText().toString().trim();
        if (number.isEmpty()) {
            Toast.makeText(this, R.string.direct_chat_enter_number, Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is prepended without a "+"; for example, code 44 and number 123 give
        // phone=44123. The typed number is used exactly as entered, with no other cleanup.
        String code = countryCodes[countrySpinner.getSelectedItemPosition()].CountryCode;
        try {
            // URLEncoder turns spaces into "+" and escapes other reserved characters, so "hi
            // there" becomes "hi+there". The try is needed because encode with a charset name
            // declares UnsupportedEncodingException; it also catches ActivityNotFoundException
            // when nothing can open the link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + code + number
                    + "&text=" + URLEncoder.encode(messageEdit.getText().toString(), "UTF-8"))));
        } catch (Exception e) {
            // On any failure the tap only logs the stack trace, and the screen stays as it is.
            e.printStackTrace();
        }
    }
}
