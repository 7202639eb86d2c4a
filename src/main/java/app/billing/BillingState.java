/*
 * Static state shared by billing calls: initialize sets the activity and listener, and setPayload
 * sets the payload.
 */
package app.billing;

import android.app.Activity;

public class BillingState {
    public static Activity currentActivity;
    public static String payload = "";
    public static BillingListener listener;
}
