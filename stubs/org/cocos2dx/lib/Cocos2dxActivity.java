// Stand-in for cocos2d-x's engine Activity: a full-screen frame for the game, the GL thread played by the main
// looper, and the game's script (see GameScript) played once the Activity is first resumed.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.cocos.lib.GameScript;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;
    private boolean scriptStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        // Unlike cocos2d-x, no GL surface view is added, so the frame stays empty.
        setContentView(mFrameLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!scriptStarted) {
            scriptStarted = true;
            GameScript.play(this);
        }
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
