package com.quabemex.lunarblade;

import com.supersonic.mediationsdk.sdk.Supersonic;

/**
 * Static bridge to the Supersonic ad SDK. setActivity registers the activity as the SDK's
 * rewarded-video and interstitial listener.
 */
public class SupersonicCommunicator {
    static AppActivity mActivity = null;
    static Supersonic mMediationAgent = null;

    static void setActivity(AppActivity activity) {
        mActivity = activity;
        mMediationAgent = Supersonic.getInstance();
        mMediationAgent.setRewardedVideoListener(activity);
        mMediationAgent.setInterstitialListener(activity);
    }

    static void onResume() {
        mMediationAgent.onResume(mActivity);
    }

    static void onPause() {
        mMediationAgent.onPause(mActivity);
    }

    native static void successVideoAd();
}
