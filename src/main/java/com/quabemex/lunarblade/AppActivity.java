/*
 * Hosts the game as its only activity. On creation it hands itself to the four communicator
 * classes, sends an analytics screen view and starts a Games sign-in. Lifecycle events are
 * forwarded: resume and pause go to the Supersonic communicator, and destroy releases the billing
 * helper. Purchase results with request code 1001 go to the billing helper and then to
 * InAppCommunicator. The static createAdmob and deleteAdmob build and remove a bottom banner
 * through the shared adView and adLayout fields.
 */
package com.quabemex.lunarblade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quabemex.lunarblade.gpgs.BaseGameActivity;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;

public class AppActivity extends BaseGameActivity implements
        RewardedVideoListener, InterstitialListener {
    Tracker tracker;

    int dialogCount = 0;
    /**
     * Static handle set in onCreate; createAdmob builds its views from it, so it must not run
     * before onCreate.
     */
    public static AppActivity mthis = null;
    public static AdView adView = null;
    public static LinearLayout adLayout = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Done first so that game code calling the communicators' static methods finds an
        // activity; each communicator keeps it in its own static field.
        DeviceCommunicator.setActivity(this);
        GSCommunicator.setActivity(this);
        InAppCommunicator.setActivity(this);
        SupersonicCommunicator.setActivity(this);

        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("lunarblade_android");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        mthis = this;

        beginUserInitiatedSignIn();
    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        try {
            // 1001 is the request code Buy passes to startIntentSenderForResult, so only purchase
            // flows enter here; a result other than RESULT_OK is dropped.
            if (requestCode == 1001) {
                if (resultCode == RESULT_OK) {
                    // Only when the billing helper does not claim the result is it passed to the
                    // superclass and then to buyCallBack, which checks the signature and reports
                    // the product.
                    if (!InAppCommunicator.getHelper().handleActivityResult(
                            requestCode, resultCode, data)) {
                        super.onActivityResult(requestCode, resultCode, data);
                        InAppCommunicator.buyCallBack(requestCode, resultCode,
                                data);
                    }
                }
            }
        } catch (Exception e) {
            // buyCallBack can throw JSONException, so any failure while handling the result is
            // printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.setScreenName("lunarblade_android");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        SupersonicCommunicator.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        SupersonicCommunicator.onPause();
    }

    @Override
    public void onDestroy() {
        InAppCommunicator.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onVideoAvailabilityChanged(boolean available) {
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // The only listener callback with behaviour: a granted video reward is passed on to
        // SupersonicCommunicator, and every other video or interstitial event is ignored.
        SupersonicCommunicator.successVideoAd();
    }

    @Override
    public void onRewardedVideoInitSuccess() {
    }

    @Override
    public void onRewardedVideoInitFail(SupersonicError error) {
    }

    @Override
    public void onRewardedVideoShowFail(SupersonicError error) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoEnd() {
    }

    @Override
    public void onInterstitialClick() {
    }

    @Override
    public void onInterstitialClose() {
    }

    @Override
    public void onInterstitialInitFailed(SupersonicError error) {
    }

    @Override
    public void onInterstitialInitSuccess() {
    }

    @Override
    public void onInterstitialLoadFailed(SupersonicError error) {
    }

    @Override
    public void onInterstitialOpen() {
    }

    @Override
    public void onInterstitialReady() {
    }

    @Override
    public void onInterstitialShowFailed(SupersonicError error) {
    }

    @Override
    public void onInterstitialShowSuccess() {
    }

    /**
     * Builds a smart-banner AdView, starts its load, and puts it in a full-screen LinearLayout
     * laid over the current content with bottom gravity, so the banner sits at the bottom edge
     * over the game. It creates and attaches views, so it has to run on the UI thread. A second
     * call without deleteAdmob adds another layer and overwrites the static references to the
     * first.
     */
    public static void createAdmob() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView = new AdView(mthis);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.SMART_BANNER);

        adView.loadAd(adRequest);

        adLayout = new LinearLayout(mthis);
        mthis.addContentView(adLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        adLayout.setGravity(Gravity.BOTTOM);
        LayoutParams adParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.BOTTOM;

        adLayout.setBackgroundColor(android.R.color.black);
        adLayout.addView(adView, adParams);

        // The overlay spans the whole screen, so it ends transparent to keep the game visible
        // around the banner.
        adLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * When a banner exists it is destroyed and its layout emptied; both fields are then set to
     * null either way, so createAdmob can build a fresh one.
     */
    public static void deleteAdmob() {
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            adView.destroy();
            adLayout.removeAllViews();
        }
        adView = null;
        adLayout = null;
    }
}
