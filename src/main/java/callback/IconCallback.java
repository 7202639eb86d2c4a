/*
 * Four event hooks, each given a JSON string for the implementer to parse.
 */
package callback;

/**
 * Events of the promo icon and its H5 page; each gets the event as JSON text.
 */
public interface IconCallback {
    void onImpression(String json);

    void onClick(String json);

    void onRewarded(String json);

    void onRewardedClick(String json);
}
