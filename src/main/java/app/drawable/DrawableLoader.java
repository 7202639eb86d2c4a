/*
 * Loads a drawable resource, trying AppCompat's loader first and falling back to the framework
 * ResourcesCompat loader. Both public entry points go through loadDrawable. The shared
 * useAppCompat flag is cleared the first time the AppCompat classes turn out to be absent at
 * runtime, so later loads skip straight to the fallback.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableLoader {
    /**
     * Volatile so that a flag cleared on one thread is seen by loads on other threads. Nothing in
     * this class sets it back to true.
     */
    private static volatile boolean useAppCompat = true;

    private DrawableLoader() {
    }

    /**
     * Resolves against targetContext with no theme override. sourceContext only decides how an
     * IllegalStateException from AppCompat is handled.
     */
    public static Drawable getDrawable(Context sourceContext, Context targetContext, @DrawableRes int resId) {
        return loadDrawable(sourceContext, targetContext, resId, null);
    }

    /**
     * AppCompatResources.getDrawable takes no theme argument, so the override is applied by
     * wrapping the context instead.
     */
    private static Drawable getAppCompatDrawable(Context context, @DrawableRes int resId, @Nullable Resources.Theme themeOverride) {
        if (themeOverride != null) {
            context = new ContextThemeWrapper(context, themeOverride);
        }
        return AppCompatResources.getDrawable(context, resId);
    }

    private static Drawable getResourcesDrawable(Context context, @DrawableRes int resId, @Nullable Resources.Theme themeOverride) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, themeOverride);
    }

    /**
     * Passes the same context as both source and target, so an IllegalStateException from
     * AppCompat is always rethrown.
     */
    public static Drawable getDrawableWithTheme(Context context, @DrawableRes int resId, @Nullable Resources.Theme themeOverride) {
        return loadDrawable(context, context, resId, themeOverride);
    }

    private static Drawable loadDrawable(Context sourceContext, Context targetContext, @DrawableRes int resId, @Nullable Resources.Theme themeOverride) {
        try {
            if (useAppCompat) {
                return getAppCompatDrawable(targetContext, resId, themeOverride);
            }
        } catch (NoClassDefFoundError e) {
            // AppCompat is missing at runtime; stop trying it
            useAppCompat = false;
        } catch (IllegalStateException e) {
            // The exception is rethrown when both contexts report the same package. For a
            // different package, ContextCompat loads the drawable with the target context's own
            // theme.
            if (sourceContext.getPackageName().equals(targetContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(targetContext, resId);
        } catch (Resources.NotFoundException e) {
            // fall back to the framework loader below
        }
        // Reached when AppCompat is disabled or missing, or could not find the resource. Without
        // an override, the target context's theme is passed so that themed attributes still
        // resolve.
        return getResourcesDrawable(targetContext, resId, themeOverride == null ? targetContext.getTheme() : themeOverride);
    }
}
