/*
 * A final subclass of BaseSplashOverlay whose private constructor stops any instance from being
 * created.
 */
package app.splash;

public final class SplashOverlayHelper extends BaseSplashOverlay {

    private SplashOverlayHelper() {
    }
}
