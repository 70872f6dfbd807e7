package com.belbenor.recover.deleted.messages.wmr.statussaver.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belbenor.recover.deleted.messages.wmr.statussaver.ProcessMainClass;

/**
 * Receives AppConstants.RESTART_INTENT, sent when MediaListenerService is destroyed or its task
 * removed, and starts the service again.
 */
public class RestartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new ProcessMainClass().launchService(context);
    }
}
