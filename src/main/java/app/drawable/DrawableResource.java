/*
 * Adapts a Drawable to Glide's Resource: get hands out a copy from the drawable's constant state
 * when there is one, and initialize prepares its bitmap for drawing ahead of use. The remaining
 * Resource methods are left to subclasses.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable {
    protected final T drawable;

    public DrawableResource(T drawable) {
        // A null drawable throws here, so drawable is never null afterwards.
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    // Returns a fresh copy when the drawable supports constant state, otherwise the shared instance
    @NonNull
    public final T copyDrawable() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        if (constantState == null) {
            return this.drawable;
        }
        return (T) constantState.newDrawable();
    }

    @Override
    @NonNull
    public Object get() {
        return copyDrawable();
    }

    @Override
    public void initialize() {
        T current = this.drawable;
        // A BitmapDrawable prepares its bitmap and a GifDrawable its first frame; any other
        // drawable is left untouched.
        if (current instanceof BitmapDrawable) {
            ((BitmapDrawable) current).getBitmap().prepareToDraw();
        } else if (current instanceof GifDrawable) {
            ((GifDrawable) current).getFirstFrame().prepareToDraw();
        }
    }
}
