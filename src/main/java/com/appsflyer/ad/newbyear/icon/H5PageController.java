/*
 * Wraps an H5PageView as a full-screen overlay on an Activity and passes its claim, reward and
 * close events on to one Listener. The Activity is held weakly, so show attaches the view only
 * while that Activity still exists. Closing, from the view or from dismiss, detaches the view and
 * stops its countdown before the listener is told.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class H5PageController {

    private WeakReference<Activity> activityRef;
    private H5PageView view;
    private Listener listener;

    public H5PageController(Activity activity, AdData data) {
        if(view == null){
            activityRef = new WeakReference<>(activity);
            view = new H5PageView(activity, data);
            // Each view event goes through the matching notify method, so the close cleanup here
            // runs before the outer listener hears of it.
            view.setH5Listener(new H5PageView.H5Listener() {
                @Override
                public void onClaim() {
                    notifyClaim();
                }

                @Override
                public void onReward() {
                    notifyReward();
                }

                @Override
                public void onClose() {
                    notifyClose();
                }
            });
        }
    }

    private void notifyClaim(){
        if(listener != null){
            listener.onClaim();
        }
    }
    private void notifyReward(){
        if(listener != null){
            listener.onReward();
        }
    }
    private void notifyClose(){
        if(view != null){
            try{
                // Detaching only when a parent exists lets close run a second time without error,
                // for example dismiss after the view already closed itself.
                if(view.getParent() != null){
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                view.cancelTimer();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(listener != null){
            listener.onClose();
        }
    }

    public void dismiss(){
        notifyClose();
    }

    public void destroy(){
        // The listener still receives onClose here because it is cleared only afterwards; once
        // view is null, show, hide and startCountdown do nothing.
        notifyClose();
        view.setH5Listener(null);
        view = null;
        listener = null;
    }

    public void show() {
        if (view != null) {
            if (view.getParent() == null && activityRef != null && activityRef.get() != null) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activityRef.get().addContentView(view, lp);
            }
            view.setVisibility(View.VISIBLE);
            // Every show reloads the page, and refresh resets and restarts the countdown, so
            // progress never carries over from an earlier show.
            view.reload();
            view.refresh();
        }
    }

    public void setListener(Listener l){
        this.listener = l;
    }

    public void hide(){
        if (view != null) {
            // INVISIBLE keeps the view attached and keeps its space; only the timer stops, and the
            // next show restarts it from zero.
            view.setVisibility(View.INVISIBLE);
            view.cancelTimer();
        }
    }

    public H5PageView getView() {
        return view;
    }

    public void startCountdown(){
        if(view != null){
            view.startCountdown();
        }
    }

    public interface Listener{
        void onClaim();
        void onReward();
        void onClose();
    }
}
