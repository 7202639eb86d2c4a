/*
 * A process-wide singleton that covers a container with a full-size view showing the launcher mask
 * image, then fades the view out and detaches it. show creates a new view each time and keeps only
 * the newest in overlayView, so hide acts on that one alone. hide does nothing unless show
 * attached a view that is still attached.
 */
package app.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.game.R;

public class SplashOverlay {
    /**
     * The static instance holds a view built from an Activity until hide's animation ends; the
     * annotation only silences the lint warning about this.
     */
    @SuppressLint("StaticFieldLeak")
    private static SplashOverlay instance = new SplashOverlay();
    private View overlayView;

    public static SplashOverlay getInstance() {
        return instance;
    }

    /**
     * Layout params depend on the container type: a FrameLayout gets a full-size centred view, and
     * a RelativeLayout gets full width, wrapped height, aligned to the bottom. Any other container
     * keeps the MATCH_PARENT RelativeLayout params that createOverlayLayout set.
     */
    public void show(Activity activity, ViewGroup adContainer) {
        overlayView = createOverlayLayout(activity);
        if (adContainer instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
            );
            adContainer.addView(overlayView, params);
        } else if (adContainer instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adContainer.addView(overlayView, params);
        } else {
            adContainer.addView(overlayView);
        }
    }

    private View createOverlayLayout(Activity activity) {
        RelativeLayout overlay = new RelativeLayout(activity);
        overlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundResource(R.mipmap.app_launcher_mask);
         return overlay;
    }

    /**
     * Fades alpha to 0 over 500 ms, then removes the view from its parent and clears the
     * reference. The end callback checks the parent again because the view may have been detached
     * during the fade. A cancelled animation leaves the view attached at partial alpha.
     */
    public void hide() {
        if (overlayView != null && overlayView.getParent() != null) {
            overlayView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {}
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (overlayView != null && overlayView.getParent() != null) {
                                ((ViewGroup)overlayView.getParent()).removeView(overlayView);
                            }
                            overlayView = null;
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {}
                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    })
                    .start();
        }
    }
}
