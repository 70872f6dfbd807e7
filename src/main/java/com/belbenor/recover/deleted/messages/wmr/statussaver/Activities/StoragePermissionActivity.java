/*
 * Walks the user through storage access, then hands off to NotificationPermissionActivity. The
 * "isStorage" flag in the "permissions" preferences reads true until a completing path writes
 * false. While it is true, the button requests media or storage runtime permissions. Above Android
 * 10 the flow continues through CheckForPermissions and askPermissionForDocFolder to a
 * document-tree picker. A picked folder gets a persistable grant, and MyApplication records its
 * URI. Once the flag is false, the button goes straight to the next screen.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.MyApplication;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import java.io.File;

public class StoragePermissionActivity extends AppCompatActivity {
    public Button btn_grant_access;
    /**
     * Must be registered before the activity reaches STARTED, which is why
     * handlePermissionForDocFolder runs inside onCreate rather than in the click handler.
     */
    private ActivityResultLauncher<Intent> docPermissionLauncher;

    /**
     * Copy of the "isStorage" preference, defaulting to true when the key is absent. It decides
     * whether the button asks for permissions or simply moves on.
     */
    public boolean isPermissionGranted;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_permission);

        SharedPreferences pref = getSharedPreferences("permissions", Context.MODE_PRIVATE);
        isPermissionGranted = pref.getBoolean("isStorage",true);

        // Below Android 6 permissions are granted at install, so the step is marked done and
        // skipped. finish() does not return early, so onCreate still registers the launcher and
        // wires the button.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            SharedPreferences.Editor editor = getSharedPreferences("permissions", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isStorage", false);
            editor.apply();
            startActivity(new Intent(StoragePermissionActivity.this, NotificationPermissionActivity.class));
            finish();
        }

        handlePermissionForDocFolder();

        btn_grant_access = findViewById(R.id.btn_grant_access);

        btn_grant_access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPermissionGranted) {
                    // Android 13 and above use the media read permissions. The request is made
                    // only when both are denied, so one granted permission is enough to move on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(StoragePermissionActivity.this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(StoragePermissionActivity.this, android.Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                        ) {
                            // Request code 12 is matched again in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(StoragePermissionActivity.this, new String[]{
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO
                            }, 12);
                        } else {
                            // Above Android 10 the flow continues to the folder check instead of
                            // finishing here.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                CheckForPermissions();
                            } else {
                                SharedPreferences.Editor editor = getSharedPreferences("permissions", Context.MODE_PRIVATE).edit();
                                editor.putBoolean("isStorage", false);
                                editor.apply();
                                startActivity(new Intent(StoragePermissionActivity.this, NotificationPermissionActivity.class));
                                finish();
                            }
                        }

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Android 6 through 12 use the legacy storage pair. Again, the request
                        // goes out only when both are denied.
                        if (ContextCompat.checkSelfPermission(StoragePermissionActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(StoragePermissionActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        ) {
                            String[] permissionCollection = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                            };
                            ActivityCompat.requestPermissions(StoragePermissionActivity.this, permissionCollection, 12);
                        } else {
                            // Android 11 and 12 go on to the folder check, while Android 6 through
                            // 10 finish the step right here.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                CheckForPermissions();
                            } else {
                                SharedPreferences.Editor editor = getSharedPreferences("permissions", Context.MODE_PRIVATE).edit();
                                editor.putBoolean("isStorage", false);
                                editor.apply();
                                startActivity(new Intent(StoragePermissionActivity.this, NotificationPermissionActivity.class));
                                finish();
                            }
                        }
                    }

                }else{
                    // The flag is already false, so storage was handled on an earlier visit and
                    // the screen is skipped.
                    startActivity(new Intent(StoragePermissionActivity.this, NotificationPermissionActivity.class));
                finish();
                }

            }
        });

    }
    /**
     * Only RESULT_OK with a data intent counts. A cancel leaves the user on this screen to tap the
     * button again. The persistable read and write grant keeps the tree URI usable after restarts.
     * MyApplication stores the URI as a string together with a granted flag, and then the step is
     * marked done.
     */
    public void HandleResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                Uri treeUri = result.getData().getData();
                getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                MyApplication.setDocumentDirUri(result.getData().getData().toString());
                MyApplication.setIsDocumentPermissionGranted(true);
                SharedPreferences.Editor editor = getSharedPreferences("permissions", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isStorage", false);
                editor.apply();
                startActivity(new Intent(StoragePermissionActivity.this, NotificationPermissionActivity.class));
                finish();
            }
        }
    }

    private void handlePermissionForDocFolder() {
        // The callback only forwards to HandleResult, so all picker outcomes are decided there.
        docPermissionLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        HandleResult(result);

                    }
                });
    }

    /**
     * The first existing folder wins, checking the Android/media path before the legacy path.
     * If access is already granted or neither folder exists, there is nothing to ask and the step
     * is done.
     */
    public void CheckForPermissions() {
        // Example: if only the second folder exists, the loop reaches i equal to 1, opens the
        // picker at the second encoded path, and returns before the flag is written. HandleResult
        // writes the flag after a successful pick.
        if (!MyApplication.isDocumentPermissionGranted()) {
            String[] defaultDirs = new String[]{Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media",
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media",};

            for (int i = 0; i < defaultDirs.length; i++) {
                File f = new File(defaultDirs[i]);
                if (f.exists()) {
                    // Each encoded path is the folder's path below external storage with every
                    // slash written as %2F, as the document URI form expects.
                    askPermissionForDocDir(i == 0 ? "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia" : "WhatsApp%2FMedia");
                    return;
                }
            }
        }
        SharedPreferences.Editor editor = getSharedPreferences("permissions", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isStorage", false);
        editor.apply();
        startActivity(new Intent(StoragePermissionActivity.this, NotificationPermissionActivity.class));
        finish();
    }

    public void askPermissionForDocDir(String dirName) {
        // Runs only above Android 10; on older versions nothing is launched and the user stays on
        // this screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
            StorageVolume primaryStorageVolume = storageManager.getPrimaryStorageVolume();
            Intent intent = primaryStorageVolume.createOpenDocumentTreeIntent();
            // The volume's intent carries an initial URI in root form. Replacing "/root/" with
            // "/document/" and appending "%3A" plus dirName yields a document URI for the folder,
            // so the picker opens inside it.
            Parcelable initialUri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
            String documentUri = initialUri.toString().replace("/root/", "/document/");
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(documentUri + "%3A" + dirName));
            docPermissionLauncher.launch(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, so on Android 13 a granted image permission is enough
        // even if video is denied. A denial does nothing and leaves the user on this screen.
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    CheckForPermissions();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("permissions", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("isStorage", false);
                    editor.apply();
                    startActivity(new Intent(StoragePermissionActivity.this, NotificationPermissionActivity.class));
                    finish();
                }
            }
        }
    }
}
