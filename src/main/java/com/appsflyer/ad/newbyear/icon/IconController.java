/*
 * Places a floating icon over an activity's content and reacts to taps by opening a link, a store
 * page or an H5PageController page, chosen by config.type. IconManager.loadConfig fills config and
 * tracker, and they must be set before show() is called. show() lazily adds a transparent
 * full-screen FrameLayout, positions the Icon inside it and reports an impression only when the
 * icon is newly attached. Taps go through onIconClick and end in IconManager.reportClick, while
 * the page listener forwards claim and reward events to the manager. removeViews tears down the
 * icon, the container and any held page so the next show() rebuilds them.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.crypto.XorCipher;

import app.util.AppHelper;

public class IconController {
    /**
     * Transparent full-screen layer added to the activity's content view; created on the first
     * show() and nulled by removeViews.
     */
    FrameLayout container;
    Icon iconView;
    /**
     * Page taken from IconManager's ads map on the first matching click; stays null until then and
     * is cleared on close or release.
     */
    H5PageController ad;
    /**
     * Set and overwritten in place by IconManager.loadConfig; read by show, onIconClick and every
     * report method.
     */
    AdData config;
    /**
     * Frequency cap created by loadConfig; IconManager.showIcon checks it before calling show, and
     * reportImpression records into it.
     */
    FrequencyCap tracker;
	private Activity activity;
	private final String tag = XorCipher.decrypt(new byte[]{}, "");

    /**
     * Attached to the page in onIconClick. onClose detaches it and drops the reference, so the
     * next matching click fetches the page from the manager's map again.
     */
    private final H5PageController.Listener adListener = new H5PageController.Listener() {
        @Override
        public void onClaim() {
            IconController.this.onRewardClaimed();
        }

        @Override
        public void onReward() {
            IconController.this.onAdFinished();
        }

        @Override
        public void onClose() {
            ad.setListener(null);
            ad = null;
        }
    };

	public void show(Activity activity, int width, int height, int x, int y) {
		String size = XorCipher.decrypt(new byte[]{}, "") + width + XorCipher.decrypt(new byte[]{}, "") + height
				+ XorCipher.decrypt(new byte[]{}, "") + x + XorCipher.decrypt(new byte[]{}, "") + y;
		// If the host activity changed or is finishing, the old views and the page registered
		// under config.adId are discarded so everything is rebuilt in the new activity. This line
		// needs config to be non-null.
		if (this.activity != null && (this.activity != activity || this.activity.isFinishing())) {
			XorCipher.decrypt(new byte[]{}, "");
			removeViews();
			IconManager.getInstance().getAds().remove(config.adId);
		}
		this.activity = activity;
        if (container == null) {
            XorCipher.decrypt(new byte[]{}, "");
            try {
                container = new FrameLayout(this.activity);
                container.setBackgroundColor(Color.TRANSPARENT);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				this.activity.addContentView(container, params);
            } catch (Exception e) {
                XorCipher.decrypt(new byte[]{}, "");
				e.printStackTrace();
            }
        }
        // The icon is built once with the first width and height; later calls reuse it.
        if (iconView == null) {
            iconView = new Icon(activity, config, width, height);
        }
        // An already attached icon is only moved and reports no impression. Example: show at
        // (10,20) and then at (50,20) attaches once with one impression, then moves x to 50 with
        // none.
        if (iconView.getParent() != null) {
            XorCipher.decrypt(new byte[]{}, "");
            iconView.setX(x);
            iconView.setY(y);
        } else {
            XorCipher.decrypt(new byte[]{}, "");
            try {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                iconView.setX(x);
                iconView.setY(y);
				container.addView(iconView, params);
                reportImpression();
            } catch (Exception e) {
                XorCipher.decrypt(new byte[]{}, "");
				e.printStackTrace();
            }
        }
		iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIconClick();
            }
        });
    }

    /**
     * Returns early without reporting when config or a live activity is missing; otherwise a click
     * is reported even if no branch matched or the target was empty.
     */
    public void onIconClick() {
        if (config == null) {
            XorCipher.decrypt(new byte[]{}, "");
            return;
        }
        if (this.activity == null || this.activity.isFinishing()) {
            XorCipher.decrypt(new byte[]{}, "");
            return;
        }
		if (TextUtils.equals(config.type, XorCipher.decrypt(new byte[]{}, ""))) {
			if (!TextUtils.isEmpty(config.targetUrl)) {
				AppHelper.openUrl(this.activity, config.targetUrl);
			}
		} else if (TextUtils.equals(config.type, XorCipher.decrypt(new byte[]{}, ""))) {
			if (!TextUtils.isEmpty(config.targetStoreId)) {
				AppHelper.openStore(this.activity, config.targetStoreId, config.targetUrl);
			}
		} else if (TextUtils.equals(config.type, XorCipher.decrypt(new byte[]{}, ""))) {
			// First matching click: the page is attached full-screen and shown only when its view
			// has no parent yet.
			if (ad == null) {
				ad = IconManager.getInstance().getAds().get(config.adId);
                if (ad != null) {
                    ad.setListener(adListener);
                    LinearLayout layout = ad.getView();
                    if (layout != null) {
                        if (layout.getParent() == null) {
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            this.activity.addContentView(layout, params);
                            ad.show();
                        }
                    }
                }
            } else {
				// A held page is hidden and the listener is reattached, without being shown again.
				ad.hide();
                if (ad.getView() != null) {
                    ad.setListener(adListener);
                }
            }
        }
        IconManager.getInstance().reportClick(this);
    }

    public void onAdFinished() {
        IconManager.getInstance().reportRewarded(this);
    }

    public void onRewardClaimed() {
        IconManager.getInstance().reportRewardedClick(this);
    }

    /**
     * Each view is detached from whatever parent it has and nulled, and releaseAd then destroys
     * any held page.
     */
    public void removeViews() {
        if (iconView != null) {
            try {
                if (iconView.getParent() != null) {
                    ((ViewGroup) iconView.getParent()).removeView(iconView);
                }
                iconView = null;
            } catch (Exception e) {
                XorCipher.decrypt(new byte[]{}, "");
				e.printStackTrace();
            }
        }
		if (container != null) {
            try {
                if (container.getParent() != null) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                container = null;
            } catch (Exception e) {
                XorCipher.decrypt(new byte[]{}, "");
				e.printStackTrace();
            }
        }
        releaseAd();
    }

    /**
     * Hides the page but keeps the reference, unlike releaseAd.
     */
    public void pauseAd() {
        if (ad != null) {
            ad.hide();
        }
    }

    /**
     * Destroys the page and drops the reference; the entry in IconManager's ads map is left in
     * place.
     */
    public void releaseAd() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    /**
     * Keeps the reference; nothing here clears ad.
     */
    public void dismissAd() {
        if (ad != null) {
            ad.dismiss();
        }
    }

    /**
     * Records locally for the frequency cap first, then sends the impression event and callback
     * through IconManager.
     */
    public void reportImpression() {
        if (tracker != null) {
            tracker.recordImpression();
        }
        IconManager.getInstance().reportImpression(this);
    }
}
