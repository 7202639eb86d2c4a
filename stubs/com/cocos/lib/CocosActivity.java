// Stand-in for Cocos Creator's engine Activity: a full-screen frame for the game, and the game's script
// (see GameScript) played once the Activity is first resumed.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {
    protected FrameLayout mFrameLayout;
    private boolean scriptStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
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
}
