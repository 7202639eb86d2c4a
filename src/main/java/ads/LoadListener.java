/*
 * Receives a Loadable's outcome: success, an SDK failure code, or a thrown error.
 */
package ads;

public interface LoadListener {
    void onSuccess(Loadable loadable, AdResult result);

    void onFailure(Loadable loadable, int code, String msg);

    void onError(Loadable loadable, Throwable t, AdResult result);
}
