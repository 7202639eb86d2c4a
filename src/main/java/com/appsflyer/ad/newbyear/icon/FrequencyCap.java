package com.appsflyer.ad.newbyear.icon;

import android.content.Context;

import app.crypto.XorCipher;
import app.util.AppHelper;

/**
 * 组件级别的频次控制器
 * 支持每个实体唯一Id维度
 */
public class FrequencyCap {

    private static String keyPrefix = XorCipher.xor(new byte[]{}, "");
    private Context context;
    private String id;//每个广告单元唯一标识
    private final String label = XorCipher.xor(new byte[]{}, "");
    private int maxCount = -1; //最大展示次数 -1不限制
    private long windowSeconds = -1; //时间窗口（秒） -1不限制
    private int count = 0;// 最近的展示次数
    private long lastTime = 0;// 最近的展示时间


    public FrequencyCap(Context c, String adId){
        context = c;
        id = adId;
        count = AppHelper.getIntPref(context, buildKey(), 0);//初始化count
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
     * @return true时，距上次展示未超过windowSeconds，
     *                   或count次数达到maxCount
     */
    private boolean isLimitReached(){
        long now = System.currentTimeMillis();
        boolean timeRes = windowSeconds > 0 && now - lastTime <= windowSeconds * 1000;
        boolean countRes = maxCount > 0 && count >= maxCount;
        boolean res = timeRes || countRes;
        String msg1 = XorCipher.xor(new byte[]{}, "");
        StringBuilder sb = new StringBuilder();
        sb.append(msg1);
        sb.append(id);
        msg1 = XorCipher.xor(new byte[]{},"");
        sb.append(msg1);
        sb.append(res);
        msg1 = XorCipher.xor(new byte[]{},"");
        sb.append(msg1);
        sb.append(now - lastTime);
        msg1 = XorCipher.xor(new byte[]{},"");
        sb.append(msg1);
        sb.append(windowSeconds);
        msg1 = XorCipher.xor(new byte[]{},"");
        sb.append(msg1);
        sb.append(count);
        msg1 = XorCipher.xor(new byte[]{},"");
        sb.append(msg1);
        sb.append(maxCount);
        msg1 = sb.toString();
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
     * 需要记录时调用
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
