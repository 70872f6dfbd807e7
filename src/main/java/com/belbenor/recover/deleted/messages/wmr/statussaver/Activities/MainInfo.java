/*
 * Shows two buttons. One opens ActivityChangeLanguage with IsFromMain set to false, and the other
 * opens StoragePermissionActivity. Each button finishes this screen after starting the next one,
 * so Back does not return here.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

public class MainInfo extends AppCompatActivity {
    public Button change_lang,default_lang;
    public boolean isPermissionGranted;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_info);
        SharedPreferences prefs = this.getSharedPreferences("permissions", Context.MODE_PRIVATE);
        isPermissionGranted = prefs.getBoolean("isStorage", true);
        change_lang = findViewById(R.id.change_lang);
        default_lang = findViewById(R.id.default_lang);
        change_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainInfo.this,ActivityChangeLanguage.class);
                // IsFromMain is passed as false. The target activity reads it there.
                intent.putExtra("IsFromMain",false);
                startActivity(intent);
                finish();
            }
        });
        default_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainInfo.this, StoragePermissionActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

}
