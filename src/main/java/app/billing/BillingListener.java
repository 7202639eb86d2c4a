package app.billing;

/**
 * Used to intercept callback calls in queries and purchases
 */

public interface BillingListener {

    /**
     * When querying the available SKU is completed
     * After this, you can get the price
     */
    public void onReady();

    /**
     * Any error during operation with a billing
     *
     * @param responseCode - response code
     */
    public void onError(int responseCode);

    /**
     * Callback on the completion of the purchase
     * @param result - purchase data as a JSON string
     */
    public void onPurchase(String result);

    /**
     * Callback when completing an InApp purchase
     */
    public void onPurchaseFinished(String data, String signature);
}
