/*
 * Builds a vertical layout with a header bar above a WebView that loads the item's url. When
 * data.type equals one fixed type string, the header is taller and adds a progress bar, a
 * countdown label and a claim area. startCountdown fills the bar over countdownSeconds, then marks
 * the reward ready and reports onReward; only after that does tapping the claim area report
 * onClaim. The close button, and a Back press with no page history, report onClose. Links with one
 * of three fixed prefixes go to other apps through an Intent instead of loading in the page.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import app.crypto.XorCipher;

import com.android.game.R;

public class H5PageView extends LinearLayout {
    /**
     * Receives the claim, reward and close events; when it is null, every event is dropped.
     */
    H5PageView.H5Listener listener;

    private CountDownTimer countDownTimer;
    /**
     * Set only by the countdown's onFinish and cleared by refresh; claim taps are ignored while it
     * is false.
     */
    private boolean rewardReady = false;
    private WebView webView;
    private AdData data;
    /**
     * This field and progressBar are created only for the reward type in initView, so they stay
     * null for other types and every use checks for that.
     */
    private TextView countdownText;
    private ProgressBar progressBar;
    public interface H5Listener{
        void onClaim();
        void onReward();
        void onClose();
    }
    /**
     * Leaves data unset and adds no children; the two-argument constructor is the one that builds
     * the page.
     */
    public H5PageView(Context context) {
        super(context);
    }

    public void setH5Listener(H5Listener l){
        listener = l;
    }

    /**
     * Builds the header above the web page.
     */
    private void initView(Context context){
        int height;
        // The reward type gets 153dp so the reward bar placed 60dp down fits; other types get
        // 63dp, enough for only the close button and the title.
        if(TextUtils.equals(data.type, XorCipher.xor(new byte[]{},""))){
            height = dp(context, 153);
        }else{
            height = dp(context, 63);
        }
        LinearLayout.LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        RelativeLayout topLayout = new RelativeLayout(context);
        topLayout.setBackgroundColor(Color.parseColor(XorCipher.xor(new byte[]{}, "")));
        addView(topLayout, headerParams);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        closeParams.leftMargin = dp(context,10);
        closeParams.topMargin = dp(context,10);
        ImageView closeBtn = new ImageView(context);
        closeBtn.setImageResource(R.drawable.maxtubetop1);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClose();
            }
        });
        topLayout.addView(closeBtn, closeParams);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.topMargin = dp(context, 15);
        TextView tv = new TextView(context);
        tv.setText(XorCipher.xor(new byte[]{}, ""));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        topLayout.addView(tv, titleParams);

        if(TextUtils.equals(data.type, XorCipher.xor(new byte[]{},""))){
            RelativeLayout.LayoutParams rewardBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rewardBarParams.topMargin = dp(context, 60);
            ConstraintLayout constraintLayout = new ConstraintLayout(context);
            topLayout.addView(constraintLayout, rewardBarParams);
            // The whole reward bar is the tap target, but it reports a claim only after the
            // countdown has finished.
            constraintLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rewardReady){
                        notifyClaim();
                    }
                }
            });
            ConstraintLayout.LayoutParams claimIconParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            claimIconParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            claimIconParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            claimIconParams.rightMargin = dp(context,10);
            ImageView iv_change = new ImageView(context);
            iv_change.setId(View.generateViewId());
            iv_change.setImageResource(R.drawable.maxtubetop3);
            constraintLayout.addView(iv_change, claimIconParams);

            // Width 0 with both a left and a right constraint stretches the bar from 40dp in from
            // the left edge to 10dp before the claim icon.
            ConstraintLayout.LayoutParams progressParams = new ConstraintLayout.LayoutParams(0, dp(context, 15));
            progressParams.leftMargin = dp(context, 40);
            progressParams.rightMargin = dp(context, 10);
            progressParams.topToTop = iv_change.getId();
            progressParams.bottomToBottom = iv_change.getId();
            progressParams.rightToLeft = iv_change.getId();
            progressParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            progressBar = new ProgressBar(context,null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setId(View.generateViewId());
            long seconds = data.countdownSeconds;
            // The max is in milliseconds to match the ticks in startCountdown; with zero or
            // negative seconds the ProgressBar keeps its default max.
            if(seconds > 0){
                progressBar.setMax((int) (seconds * 1000));
            }
            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.maxtubeprogress1, null));
            constraintLayout.addView(progressBar, progressParams);

            ConstraintLayout.LayoutParams countdownParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            countdownParams.leftToLeft = progressBar.getId();
            countdownParams.rightToRight = progressBar.getId();
            countdownParams.topToBottom = progressBar.getId();
            countdownParams.topMargin = dp(context, 10);
            countdownText = new TextView(context);
            countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            countdownText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            countdownText.setTextColor(Color.WHITE);
            String sec = XorCipher.xor(new byte[]{}, "")+ data.countdownSeconds + XorCipher.xor(new byte[]{}, "");
            countdownText.setText(sec);
            constraintLayout.addView(countdownText, countdownParams);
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
        if(listener != null){
            listener.onClose();
        }
    }

    public void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    public void reload(){
        if(webView != null){
            webView.reload();
        }
    }
    /**
     * initView runs inside setupWebView and reads data.type, so data must be non-null and assigned
     * before that call.
     */
    public H5PageView(Context context, AdData data) {
        super(context);
        this.data= data;
        setupWebView(context);
    }

    private void setupWebView(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
        // The header is added before the WebView, so it sits on top in this vertical layout, and
        // the MATCH_PARENT height gives the page all the remaining space.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        addView(webView, lp);

        webView.setWebViewClient(new WebViewClient() {
            // This overload receives a WebResourceRequest, which exists only from API 21 on.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    String url = request.getUrl().toString();
                    // A url with one of the three fixed prefixes is opened through an Intent, and
                    // returning true stops the WebView from loading it; every other url falls
                    // through to default handling.
                    if(!TextUtils.isEmpty(url) && (url.startsWith(XorCipher.xor(new byte[]{},""))
                            || url.startsWith(XorCipher.xor(new byte[]{},""))
                            || url.startsWith(XorCipher.xor(new byte[]{},"")))){
                        Intent intent = new Intent(XorCipher.xor(new byte[]{},""));
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If reading the url or starting the Intent fails, for example when no app can
                    // handle it, the error is logged and the url goes to default handling.
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on so that script-driven pages can run and keep
        // local data.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(data.url);

        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back first steps through the page history, and only when there is none does
                    // it report close. Returning false lets the key event carry on to other
                    // handlers, and key-up events are ignored.
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        notifyClose();
                    }
                }
                return false;
            }
        });
    }

    private int dp(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.75, 63dp gives 63 * 2.75 + 0.5 = 173.75, which
        // truncates to 173.
        return (int) (dp * scale + 0.5f);
    }

    void startCountdown(){
        // Runs only for the reward type with positive seconds; refresh cancels any running timer
        // before it calls this.
        if(data.countdownSeconds > 0 && TextUtils.equals(data.type, XorCipher.xor(new byte[]{},""))){
            // Ticks every 50ms over the whole span, for example 5 seconds gives a total of 5000ms.
            countDownTimer = new CountDownTimer(data.countdownSeconds * 1000, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Elapsed time is the total minus the remaining time: with 5 seconds and
                    // 3200ms left, progress is 5000 - 3200 = 1800 out of a max of 5000.
                    int p = (int) (data.countdownSeconds * 1000 - millisUntilFinished);
                    if(progressBar != null){
                        progressBar.setProgress(p);
                    }
                }

                @Override
                public void onFinish() {
                    if(countdownText != null){
                        countdownText.setText(XorCipher.xor(new byte[]{}, ""));
                    }
                    if(progressBar != null){
                        // The last tick can arrive before zero, so onFinish fills the bar to its
                        // max explicitly before it marks the reward ready.
                        progressBar.setProgress(progressBar.getMax());
                    }
                    rewardReady = true;
                    notifyReward();
                }
            }.start();
        }
    }
    public void refresh(){
        // Clears the reward state, stops any timer, resets the label and then starts the countdown
        // again from zero; the controller calls this on every show.
        rewardReady = false;
        cancelTimer();
        if(countdownText != null){
            String sec = XorCipher.xor(new byte[]{}, "")+ data.countdownSeconds + XorCipher.xor(new byte[]{}, "");
            countdownText.setText(sec);
        }
        startCountdown();
    }
}
