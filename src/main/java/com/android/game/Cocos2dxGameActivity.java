/*
 * Forwards each lifecycle callback of a cocos2d-x Activity to the shared ActivityTracker
 * singleton. On the way up the engine handles a step first; on destroy the tracker goes first. In
 * onCreate the tracker is bound to this Activity, a new AppsFlyerJsBridge and the engine's
 * mFrameLayout, before any other tracker call reaches it.
 */
package com.android.game;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.bridge.ActivityTracker;
import cocos.bridge.AppsFlyerJsBridge;

/** The game Activity for a cocos2d-x build: hands each lifecycle step to the SDK layer. */
public class Cocos2dxGameActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attach comes before onActivityCreated so the tracker is bound when its first lifecycle
        // event arrives.
        ActivityTracker.getInstance().attach(this, new AppsFlyerJsBridge(), mFrameLayout);
        ActivityTracker.getInstance().onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        // This reverses the order of the other callbacks: the tracker sees the Activity before the
        // engine's own teardown runs.
        ActivityTracker.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityTracker.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
