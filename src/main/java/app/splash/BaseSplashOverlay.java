/*
 * An empty abstract base with no members; subclasses supply all behaviour.
 */
package app.splash;

public abstract class BaseSplashOverlay {
}
