// Stand-in for AdMob's banner view: an empty view that logs what it loads and when it is
// destroyed; it fetches and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String mAdUnitId;
    private AdSize mAdSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "loadAd " + mAdUnitId + " " + mAdSize);
    }

    public void destroy() {
        Log.i("Ads", "destroy " + mAdUnitId);
    }
}
