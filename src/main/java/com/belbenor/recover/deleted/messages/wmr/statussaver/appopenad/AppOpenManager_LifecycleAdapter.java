/*
 * Receives each lifecycle event for an AppOpenManager and passes on only ON_START, as a call to
 * the receiver's onStart.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.appopenad;

import android.annotation.SuppressLint;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Generated adapter that forwards lifecycle events to AppOpenManager.
 */

@SuppressLint("RestrictedApi")
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // AppOpenManager declares no ON_ANY handler, so the catch-all pass has nothing to call.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // If a logger is supplied and it declines the onStart call, the receiver is not
            // invoked for this event.
            if (hasLogger && !logger.approveCall("onStart", 1)) {
                return;
            }
            mReceiver.onStart();
        }
    }
}
