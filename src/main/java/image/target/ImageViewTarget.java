package image.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A base {@link ViewTarget} for {@link android.widget.ImageView}s that optionally animates
 * {@link android.graphics.drawable.Animatable} resources.
 *
 * @param <Z> The type of resource that will be shown in the wrapped {@link android.widget.ImageView}.
 */
public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> implements Transition.ViewAdapter {
    @Nullable
    private Animatable animatable;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    /**
     * Sets the given {@link Drawable} on the view using
     * {@link android.widget.ImageView#setImageDrawable(android.graphics.drawable.Drawable)}.
     */
    @Override
    public void setDrawable(Drawable drawable) {
        this.view.setImageDrawable(drawable);
    }

    /**
     * Returns the current {@link Drawable} using
     * {@link android.widget.ImageView#getDrawable()}.
     */
    @Override
    @Nullable
    public Drawable getCurrentDrawable() {
        return this.view.getDrawable();
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        setResourceAndAnimate(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (animatable != null) {
            animatable.stop();
        }

        setResourceAndAnimate(null);
        setDrawable(errorDrawable);
    }

    @Override
    public void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Deprecated
    public ImageViewTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        if (transition == null || !transition.transition(resource, this)) {
            setResourceAndAnimate(resource);
        } else {
            updateAnimatable(resource);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        if (animatable != null) {
            animatable.stop();
        }
        setResourceAndAnimate(null);
        setDrawable(placeholder);
    }

    private void updateAnimatable(@Nullable Z resource) {
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    private void setResourceAndAnimate(@Nullable Z resource) {
        setResource(resource);
        updateAnimatable(resource);
    }

    /**
     * Sets the given resource to the {@link android.widget.ImageView}.
     *
     * <p>This method is called even when the resource is {@code null}.
     *
     * @param resource The resource that was loaded for the target.
     */
    protected abstract void setResource(@Nullable Z resource);
}
