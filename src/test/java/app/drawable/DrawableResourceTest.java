/*
 * Checks DrawableResource's copying and DrawableLoader's lookup of app drawables under
 * Robolectric. resourceOf wraps any drawable in a minimal anonymous subclass so that the abstract
 * class can be built at all. The tests show that copyDrawable returns a new drawable when the
 * source has a constant state and the very same object when it has none. They also show that both
 * loader methods turn app drawable ids into bitmap drawables.
 */
package app.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.android.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableResourceTest {

    /**
     * Only the abstract members are filled in, with the drawable's runtime class, a size of 1 and
     * a recycle that does nothing, so copying behaviour comes from DrawableResource alone.
     */
    private static <T extends Drawable> DrawableResource<T> resourceOf(T drawable) {
        return new DrawableResource<T>(drawable) {
            @Override
            public Class getResourceClass() {
                return drawable.getClass();
            }

            @Override
            public int getSize() {
                return 1;
            }

            @Override
            public void recycle() {
            }
        };
    }

    @Test
    public void copyDrawableGivesNewDrawableFromConstantState() {
        ColorDrawable drawable = new ColorDrawable(0xFF112233);
        DrawableResource<ColorDrawable> resource = resourceOf(drawable);
        ColorDrawable copy = resource.copyDrawable();
        assertNotSame(drawable, copy);
        assertEquals(0xFF112233, copy.getColor());
        // get() must also return a drawable other than the wrapped one, so each call hands out a
        // copy rather than the original.
        assertNotSame(drawable, resource.get());
    }

    @Test
    public void copyDrawableGivesSharedDrawableWithoutConstantState() {
        // A bare Drawable subclass keeps the platform's default null constant state, which leaves
        // copyDrawable nothing to build a copy from.
        Drawable drawable = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.OPAQUE;
            }
        };
        assertSame(drawable, resourceOf(drawable).copyDrawable());
    }

    @Test
    public void drawableLoaderLoadsAppDrawableById() {
        Context context = RuntimeEnvironment.getApplication();
        Drawable drawable = DrawableLoader.getDrawable(context, context, R.drawable.maxtubetop1);
        assertTrue(drawable instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The expected bitmap is 8 pixels wide and its first pixel is the opaque ARGB value
        // 0xFFDC2828, so decoding must keep both size and colour.
        assertEquals(8, bitmap.getWidth());
        assertEquals(0xFFDC2828, bitmap.getPixel(0, 0));
        // A null theme is accepted and still yields a bitmap drawable.
        assertTrue(DrawableLoader.getDrawableWithTheme(context, R.drawable.maxtubetop3, null) instanceof BitmapDrawable);
    }
}
