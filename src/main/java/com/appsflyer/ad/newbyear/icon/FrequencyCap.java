package com.appsflyer.ad.newbyear.icon;

import android.content.Context;

import app.crypto.XorCipher;
import app.util.AppHelper;

/**
 * Frequency cap of one promo item, counted per item id.
 */
public class FrequencyCap {

    private static String keyPrefix = XorCipher.xor(new byte[]{}, "");
    private Context context;
    private String id;// the item's unique id
    private final String label = XorCipher.xor(new byte[]{}, "");
    private int maxCount = -1; // most shows; -1 for no limit
    private long windowSeconds = -1; // time window in seconds; -1 for no limit
    private int count = 0;// shows counted so far
    private long lastTime = 0;// time of the last show


    public FrequencyCap(Context c, String adId){
        context = c;
        id = adId;
        count = AppHelper.getIntPref(context, buildKey(), 0);
        lastTime = AppHelper.getLongPref(context, buildKey() + "_time", 0);
    }

    private String buildKey(){
        return keyPrefix + id;
    }
    private void save(){
        AppHelper.putIntPref(context, buildKey(), count);
        AppHelper.putLongPref(context, buildKey() + "_time", lastTime);
    }
    /**
     * @return true when the last show is at most windowSeconds ago,
     *                   or count has reached maxCount
     */
    private boolean isLimitReached(){
        long now = System.currentTimeMillis();
        boolean timeRes = windowSeconds > 0 && now - lastTime <= windowSeconds * 1000;
        boolean countRes = maxCount > 0 && count >= maxCount;
        boolean res = timeRes || countRes;
        String message = XorCipher.xor(new byte[]{}, "");
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append(id);
        message = XorCipher.xor(new byte[]{},"");
        sb.append(message);
        sb.append(res);
        message = XorCipher.xor(new byte[]{},"");
        sb.append(message);
        sb.append(now - lastTime);
        message = XorCipher.xor(new byte[]{},"");
        sb.append(message);
        sb.append(windowSeconds);
        message = XorCipher.xor(new byte[]{},"");
        sb.append(message);
        sb.append(count);
        message = XorCipher.xor(new byte[]{},"");
        sb.append(message);
        sb.append(maxCount);
        message = sb.toString();
        return res;
    }

    public void setMaxCount(int max){
        maxCount = max;
    }
    public void setWindowSeconds(int windowSeconds) {
        this.windowSeconds = windowSeconds;
    }
    public void reset(){
        count = 0;
        save();
    }

    /**
     * Records one show.
     */
    public void recordImpression() {
        count++;
        lastTime = System.currentTimeMillis();
        save();
    }

    public boolean canShow(){
        return !isLimitReached();
    }
}
