/*
 * Two public strings, null until set, with no checks or behaviour.
 */
package tracking;

/** What the app keeps of a purchase it handles: the payload sent with it and its product. */
public class PurchaseRecord {
    public String payload;
    public String productId;
}
