/*
 * Leads the user to grant notification-listener access. The "isNotification" flag in the
 * "permissions" preferences stays true until access is confirmed. While it is false, the button
 * goes straight to NewMainActivity; otherwise it opens the system listener settings with request
 * code 13. On return, the enabled-listener setting is checked for this package. If the package is
 * found, NewMainActivity opens, the flag is stored as false and this screen finishes; if not,
 * settings open again.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

public class NotificationPermissionActivity extends AppCompatActivity implements View.OnClickListener {


    public boolean isNotifyPermissionGranted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_permission);


        SharedPreferences prefs = this.getSharedPreferences("permissions", Context.MODE_PRIVATE);
        // The default is true, so on a first run the button sends the user to settings.
        isNotifyPermissionGranted = prefs.getBoolean("isNotification", true);


        findViewById(R.id.allow_notification).setOnClickListener(this);
    }

    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    private void launchSetting() {
        try {
            // Any exception is swallowed, for example when no activity handles this settings
            // action. The button then does nothing.
            startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 13);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for request code 13 is handled here.
        if (requestCode != 13) return;

        try {
            // The setting lists the enabled listener components, and contains does a substring
            // match on the package name. If the setting is null, the exception is caught and
            // nothing happens.
            if (Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners").contains(getPackageName())) {
                startActivity(new Intent(this, NewMainActivity.class));
                SharedPreferences prefs = NotificationPermissionActivity.this.getSharedPreferences("permissions", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isNotification", false);
                editor.apply();
                finish();
            } else {
                // This call starts settings without a request code, so coming back from this
                // second visit does not run the check again.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.allow_notification)
        {
                if (!isNotifyPermissionGranted) {
                    startActivity(new Intent(NotificationPermissionActivity.this, NewMainActivity.class));
                    finish();
                } else {
                    launchSetting();
                }
        }
    }
}
