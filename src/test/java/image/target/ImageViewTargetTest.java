/*
 * Tests ImageViewTarget through an anonymous subclass whose setResource puts the drawable in the
 * ImageView. The placeholder shows on load start and the resource on ready. A transition that sets
 * its own drawable keeps it, an animated resource starts and stops with the target, and a failure
 * shows the error drawable.
 */
package image.target;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTargetTest {
    private ImageView view;
    private ImageViewTarget<Drawable> target;

    @Before
    public void setUp() {
        view = new ImageView(RuntimeEnvironment.getApplication());
        target = new ImageViewTarget<Drawable>(view) {
            @Override
            protected void setResource(Drawable resource) {
                view.setImageDrawable(resource);
            }
        };
    }

    @Test
    public void setsPlaceholderOnStartAndResourceOnReady() {
        Drawable placeholder = new ColorDrawable(0xFF000000);
        Drawable image = new ColorDrawable(0xFFFFFFFF);
        target.onLoadStarted(placeholder);
        assertSame(placeholder, view.getDrawable());
        target.onResourceReady(image, null);
        assertSame(image, view.getDrawable());
        assertSame(image, target.getCurrentDrawable());
    }

    @Test
    public void transitionThatSetsTheDrawableKeepsItAndStartsAnimation() {
        Drawable faded = new ColorDrawable(0xFF00FF00);
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(new ColorDrawable(0xFF0000FF), 100);
        // Returning true tells the target the transition has set the drawable itself, so
        // setResource is skipped and faded stays in the view.
        Transition<Drawable> transition = (current, adapter) -> {
            adapter.setDrawable(faded);
            return true;
        };
        target.onResourceReady(animation, transition);
        assertSame(faded, view.getDrawable());
        // The animation runs although it was never put in the view, because the resource itself is
        // what gets started.
        assertTrue(animation.isRunning());
        target.onStop();
        assertFalse(animation.isRunning());
    }

    @Test
    public void clearingStopsARunningAnimation() {
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(new ColorDrawable(0xFF0000FF), 100);
        target.onResourceReady(animation, null);
        assertTrue(animation.isRunning());
        // Clearing stops the animation; the null is the drawable to show once cleared.
        target.onLoadCleared(null);
        assertFalse(animation.isRunning());
    }

    @Test
    public void failureShowsErrorDrawable() {
        Drawable error = new ColorDrawable(0xFFFF0000);
        target.onResourceReady(new ColorDrawable(0xFFFFFFFF), null);
        target.onLoadFailed(error);
        assertSame(error, view.getDrawable());
    }
}
