/*
 * Shows an item's icon, loaded from iconUrl with Glide and filling the given size, with the title
 * as one black line laid over its bottom edge. With null data nothing is added, and an empty
 * iconUrl or title leaves out the image load or the label.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.crypto.XorCipher;

import com.bumptech.glide.Glide;

public class Icon extends RelativeLayout {
    private int width;
    private int height;
    private AdData data;

    public Icon(Context context) {
        super(context);
    }

    public Icon(final Context context, AdData data, int width, int height) {
        super(context);
        this.data = data;
        this.width = width;
        this.height = height;
        buildContent(context);
    }
    private void buildContent(Context context){
        if(data == null)
            return;

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The centring rule comes from the passed width and height: a wider area centres the image
        // horizontally, a taller one vertically, and an equal one in both directions.
        if(width > height){
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }else if(width < height){
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }else{
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        ImageView iconView = new ImageView(context);
        iconView.setId(generateViewId());
        if(!TextUtils.isEmpty(data.iconUrl)){
            Glide.with(context).load(data.iconUrl).into(iconView);
        }
        addView(iconView, iconParams);

        if(!TextUtils.isEmpty(data.title)){
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.ALIGN_BOTTOM, iconView.getId());
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if(width < height){
                // Lifts the title by half the extra height: 100 wide and 140 high gives a margin
                // of (140 - 100) / 2 = 20.
                titleParams.bottomMargin = (height - width) / 2;
            }
            TextView titleTv = new TextView(context);
            titleTv.setSingleLine(true);
            // Text that overflows is cut with the ellipsis position named by a fixed string;
            // valueOf throws IllegalArgumentException if that string names no TruncateAt constant.
            titleTv.setEllipsize(TextUtils.TruncateAt.valueOf(XorCipher.xor(new byte[]{}, "")));
            titleTv.setTextColor(Color.BLACK);
            titleTv.setText(data.title);
            addView(titleTv, titleParams);
        }
    }
}
