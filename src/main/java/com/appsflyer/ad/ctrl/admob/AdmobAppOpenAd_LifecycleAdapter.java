/*
 * Forwards process lifecycle events to AdmobAppOpenAd without reflection: the start event goes to
 * onStart and the stop event goes to onAppBackgrounded. The onAny pass and all other events are
 * ignored. When a MethodCallsLogger is supplied, each call runs only if the logger approves it, so
 * one method is not run twice for a single event.
 */
package com.appsflyer.ad.ctrl.admob;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import app.crypto.XorCipher;

public class AdmobAppOpenAd_LifecycleAdapter implements GeneratedAdapter {
    final AdmobAppOpenAd mReceiver;

    AdmobAppOpenAd_LifecycleAdapter(AdmobAppOpenAd admobAppOpenAd) {
        this.mReceiver = admobAppOpenAd;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With no logger the call always runs; with one, it runs only if approveCall agrees.
            if (!hasLogger || logger.approveCall(XorCipher.xorDecodeToString(new byte[]{}, ""), 1)) {
                this.mReceiver.onStart();
            }
        } else if (event == Lifecycle.Event.ON_STOP && (!hasLogger || logger.approveCall(XorCipher.xorDecodeToString(new byte[]{}, ""), 1))) {
            this.mReceiver.onAppBackgrounded();
        }
    }
}
