package com.belbenor.recover.deleted.messages.wmr.statussaver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Services.MediaListenerService;

public class ProcessMainClass {
    /**
     * On API 26+ the service is started in the foreground; its onCreate then calls startForeground.
     */
    public void launchService(Context context) {
        Intent intent = new Intent(context, MediaListenerService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
