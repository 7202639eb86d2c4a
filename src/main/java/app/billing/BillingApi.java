package app.billing;

import android.app.Activity;

import androidx.collection.ArrayMap;

import app.crypto.XorCipher;
import app.device.TrackerFacade;
import app.util.DeviceInfo;

public class BillingApi {

    private static String logTag = XorCipher.xorDecodeToString(new byte[]{}, "");

    /**
     * Invoke always before using the module
     * @param context - activity
     * @param callback - an object with response callbacks
     */
    public static void initialize(Activity context, BillingListener callback){
        boolean isDebug = DeviceInfo.isDebuggable(context);
        DebugLog.setEnabled(isDebug);

        BillingState.currentActivity = context;
        BillingState.listener = callback;
        BillingController.getInstance().init(context);
        ArrayMap<String, Object> eventData = new ArrayMap<String, Object>(){{
            put(XorCipher.xorDecodeToString(new byte[]{}, ""),
                    XorCipher.xorDecodeToString(new byte[]{}, ""));
            put(XorCipher.xorDecodeToString(new byte[]{}, ""),
                    XorCipher.xorDecodeToString(new byte[]{}, ""));
        }};
        TrackerFacade.trackMapEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), eventData);
    }

    /**
     * Releases the billing connection
     * @param context activity
     */
    public static void destroy(Activity context){
        BillingController.getInstance().destroy(context);
    }

    /**
     * SKU title getter
     */
    public static String getSkuTitle(String sku) {
        return BillingController.getInstance().getSkuTitle(sku);
    }

    /**
     * SKU price getter
     */
    public static String getSkuPrice(String sku) {
        return BillingController.getInstance().getSkuPrice(sku);
    }

    /**
     * Check for inApps ownership
     */
    public static boolean isOwned(String sku) {
        boolean result = BillingController.getInstance().isOwned(sku);
        String message = sku + XorCipher.xorDecodeToString(new byte[]{}, "") + result;
        return result;
    }

    /**
     * InApps preparing and calling a purchase dialog
     */
    public static void purchase(String sku){
        startPurchase(sku, "", "");
    }

    /**
     * Use to set the payload parameter for the billing purchase dialog.
     */
    public static void setPayload(String payload){BillingState.payload = payload;}

    /**
     * Check if billing process is ready to work
     */
    public static boolean isBillingReady(){
        return BillingController.getInstance().isBillingReady();
    }

    /**
     * @param sku - product SKU
     */
    public static long getPurchaseTime(String sku){
        return BillingController.getInstance().getPurchaseTime(sku);
    }

    /**
     * Call it from the activity's onResume
     */
    public static void onResume(Activity context){
        BillingController.getInstance().onResume(context);
    }

    /**
     * Registers in-app and subscription SKUs and queries their details
     */
    public static void setSkus(String[] inApps, String[] subs){
        BillingController.getInstance().setSkus(inApps, subs);
    }

    /**
     * Request a query purchase one more time
     */
    public static void queryPurchases(){
        BillingController.getInstance().queryPurchases();
    }

    public static void startPurchase(String sku, String type, String payload){
        BillingState.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingController.getInstance().startPurchase(sku, type, payload);
            }
        });
    }

    public static String getSkuType(String productId){
        return BillingController.getInstance().getSkuType(productId);
    }
}
