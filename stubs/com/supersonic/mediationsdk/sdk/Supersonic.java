// Stand-in for the Supersonic ad SDK: it keeps the listeners that the app registers and whether
// the app's activity is resumed. It loads and shows no ads; the ad network calls the listeners.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public class Supersonic {
    private static final Supersonic sInstance = new Supersonic();

    public RewardedVideoListener rewardedVideoListener;
    public InterstitialListener interstitialListener;
    public Activity resumedActivity;

    public static Supersonic getInstance() {
        return sInstance;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public void onPause(Activity activity) {
        resumedActivity = null;
    }
}
