// Stand-in for AppLovin MAX (ad service): a full-screen ad; shown, it is displayed, pays its
// revenue and is hidden when the user closes it.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    protected final String mAdUnitId;
    protected final MaxAd mAd;
    private MaxAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private boolean mReady;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    MaxInterstitialAd(String adUnitId, MaxAdFormat format) {
        mAdUnitId = adUnitId;
        mAd = new MaxAd(format);
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public boolean isReady() {
        return mReady;
    }

    public void loadAd() {
        MaxNetwork.load(mAdUnitId, mAd, mListener, () -> mReady = true);
    }

    public void showAd() {
        if (!mReady) return;
        mReady = false;
        MaxNetwork.post(() -> {
            if (MaxNetwork.fails("display")) {
                mListener.onAdDisplayFailed(mAd, new MaxError("Display failed"));
                return;
            }
            mListener.onAdDisplayed(mAd);
            if (mRevenueListener != null) mRevenueListener.onAdRevenuePaid(mAd);
            play(mListener);
            mListener.onAdHidden(mAd);
        });
    }

    // what the ad does between its display and its close
    void play(MaxAdListener listener) {
    }
}
