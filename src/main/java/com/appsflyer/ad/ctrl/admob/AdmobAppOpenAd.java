/*
 * Loads and shows an AdMob app-open ad each time the process comes back to the foreground. The
 * constructor registers the object for per-activity callbacks, which track the most recently
 * started or resumed activity. It also registers as a process lifecycle observer, whose start
 * event calls showAdIfAvailable. An ad is shown only when a loaded ad and a current activity both
 * exist and no ad is on screen; otherwise fetchAd starts a load. Dismissing a shown ad clears it
 * and loads the next one, and clicks and shows are reported through TrackerFacade.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.crypto.XorCipher;
import app.device.TrackerFacade;

public class AdmobAppOpenAd
  implements Application.ActivityLifecycleCallbacks, LifecycleObserver
{
  private static final String TAG = XorCipher.xorDecodeToString(new byte[] {}, "");
  /**
   * Static, so it is shared by every instance; it is set true once an ad is on screen and false
   * when that ad is dismissed.
   */
  private static boolean isShowingAd = false;
  /**
   * Target activity for show; it is replaced by every start or resume and cleared only when that
   * same activity is destroyed.
   */
  private Activity currentActivity;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  private final Application myApplication;
  private String adUnitId = "";
  /**
   * Stays null until a load succeeds, and is set back to null after the ad is dismissed.
   */
  private AppOpenAd appOpenAd = null;
  
  public AdmobAppOpenAd(Application application, String adUnitId)
  {
    this.adUnitId = adUnitId;
    this.myApplication = application;
    // Both registrations keep a reference to this object in the application until recycle removes
    // them.
    application.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }
  
  private AdRequest getAdRequest()
  {
    return new AdRequest.Builder().build();
  }
  
  private void logAd(String eventName, String adFormat, String adUnitId, String adSource, String adType, double revenue, String currency, String precision, String mediation, String placementId)
  {
    TrackerFacade.trackRevenueDetailed(eventName, adFormat, adUnitId, adSource, adType, revenue, currency, precision, mediation, placementId);
  }
  
  public void fetchAd()
  {
    if (this.myApplication == null) {
      return;
    }
    // Loads only when the unit id is non-empty and differs from a second decoded value.
    if ((!TextUtils.isEmpty(this.adUnitId)) && (!TextUtils.equals(this.adUnitId, XorCipher.xorDecodeToString(new byte[] {}, ""))))
    {
      // isAdAvailable also needs a current activity, so with an ad loaded but no activity a new
      // load still starts and its result replaces the stored ad.
      if (isAdAvailable()) {
        return;
      }
      this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback()
      {
        public void onAdLoaded(AppOpenAd ad)
        {
          AdmobAppOpenAd.this.appOpenAd = ad;
        }
        
        // A failed load leaves appOpenAd as it was; the next try comes from the next foreground or
        // dismissal.
        public void onAdFailedToLoad(LoadAdError loadAdError) {}
      };
      // The load is asynchronous, so an ad requested from showAdIfAvailable cannot be shown during
      // that same start event.
      AppOpenAd.load(this.myApplication, this.adUnitId, getAdRequest(), 1, this.loadCallback);
    }
  }
  
  public boolean isAdAvailable()
  {
    return (this.appOpenAd != null) && (this.currentActivity != null);
  }
  
  public void onActivityCreated(Activity activity, Bundle bundle) {}
  
  /**
   * The identity check keeps a newer activity that started before the old one was destroyed.
   */
  public void onActivityDestroyed(Activity activity)
  {
    if (this.currentActivity == activity) {
      this.currentActivity = null;
    }
  }
  
  public void onActivityPaused(Activity activity) {}
  
  public void onActivityResumed(Activity activity)
  {
    this.currentActivity = activity;
  }
  
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
  
  public void onActivityStarted(Activity activity)
  {
    this.currentActivity = activity;
  }
  
  public void onActivityStopped(Activity activity) {}
  
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onAppBackgrounded()
  {
    XorCipher.xorDecodeToString(new byte[] {}, "");
  }
  
  public void onAppForegrounded()
  {
    XorCipher.xorDecodeToString(new byte[] {}, "");
  }
  
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart()
  {
    showAdIfAvailable();
    XorCipher.xorDecodeToString(new byte[] {}, "");
  }
  
  /**
   * Clearing the unit id makes later fetchAd calls return without loading. Any exception from
   * removing the observer is ignored.
   */
  public void recycle()
  {
    this.adUnitId = "";
    if (this.myApplication != null)
    {
      this.myApplication.unregisterActivityLifecycleCallbacks(this);
      try
      {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
      }
      catch (Exception e) {}
    }
  }
  
  public void showAdIfAvailable()
  {
    try
    {
      // Instead of showing, this path starts a load, so the ad is ready for a later foreground.
      if ((isShowingAd) || (!isAdAvailable()))
      {
        XorCipher.xorDecodeToString(new byte[] {}, "");
        fetchAd();
        return;
      }
      XorCipher.xorDecodeToString(new byte[] {}, "");
      FullScreenContentCallback callback = new FullScreenContentCallback()
      {
        public void onAdClicked()
        {
          XorCipher.xorDecodeToString(new byte[] {}, "");
          XorCipher.xorDecodeToString(new byte[] {}, "");
          // Clicks are logged with zero revenue, and the unit id is passed as both the unit and
          // the placement id.
          AdmobAppOpenAd.this.logAd(XorCipher.xorDecodeToString(new byte[] {}, ""), XorCipher.xorDecodeToString(new byte[] {}, ""), AdmobAppOpenAd.this.adUnitId, XorCipher.xorDecodeToString(new byte[] {}, ""), XorCipher.xorDecodeToString(new byte[] {}, ""), 0.0D, "", "", XorCipher.xorDecodeToString(new byte[] {}, ""), AdmobAppOpenAd.this.adUnitId);
        }
        
        public void onAdDismissedFullScreenContent()
        {
          XorCipher.xorDecodeToString(new byte[] {}, "");
          XorCipher.xorDecodeToString(new byte[] {}, "");
          // Clearing the ad and the flag before fetchAd lets isAdAvailable report false, so a
          // fresh ad is requested.
          AdmobAppOpenAd.this.appOpenAd = null;
          AdmobAppOpenAd.isShowingAd = false;
          AdmobAppOpenAd.this.fetchAd();
        }
        
        // If showing fails, the stored ad and isShowingAd are left unchanged.
        public void onAdFailedToShowFullScreenContent(AdError adError) {}
        
        public void onAdImpression()
        {
          XorCipher.xorDecodeToString(new byte[] {}, "");
          XorCipher.xorDecodeToString(new byte[] {}, "");
        }
        
        public void onAdShowedFullScreenContent()
        {
          XorCipher.xorDecodeToString(new byte[] {}, "");
          XorCipher.xorDecodeToString(new byte[] {}, "");
          // The flag is set only once the SDK reports the ad as shown, not when show is called.
          AdmobAppOpenAd.isShowingAd = true;
          AdmobAppOpenAd.this.logAd(XorCipher.xorDecodeToString(new byte[] {}, ""), XorCipher.xorDecodeToString(new byte[] {}, ""), AdmobAppOpenAd.this.adUnitId, XorCipher.xorDecodeToString(new byte[] {}, ""), XorCipher.xorDecodeToString(new byte[] {}, ""), 0.0D, "", "", XorCipher.xorDecodeToString(new byte[] {}, ""), AdmobAppOpenAd.this.adUnitId);
        }
      };
      this.appOpenAd.setFullScreenContentCallback(callback);
      this.appOpenAd.show(this.currentActivity);
    }
    catch (Exception e) {}
  }
  
  /**
   * An empty or unchanged id is ignored. A new id affects only later loads; an ad already loaded
   * keeps its old unit.
   */
  public void updateUnitId(String adUnitId)
  {
    if (TextUtils.isEmpty(adUnitId))
    {
      XorCipher.xorDecodeToString(new byte[] {}, "");
      return;
    }
    if (TextUtils.equals(adUnitId, this.adUnitId))
    {
      XorCipher.xorDecodeToString(new byte[] {}, "");
      return;
    }
    this.adUnitId = adUnitId;
    XorCipher.xorDecodeToString(new byte[] {}, "");
  }
}
