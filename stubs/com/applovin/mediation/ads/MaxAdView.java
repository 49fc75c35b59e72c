// Stand-in for AppLovin MAX (ad service): a banner view; loaded, it pays its revenue, and while
// auto refresh is on it loads again every 30 seconds.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * In this stub each load is answered by MaxNetwork on the main thread, with no request to AppLovin
 * MAX's servers.
 */
public class MaxAdView extends FrameLayout {
    private static final long REFRESH_INTERVAL = 30000;

    private final String mAdUnitId;
    private final MaxAd mAd = new MaxAd(MaxAdFormat.BANNER);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRefresh = this::loadAd;
    private MaxAdViewAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private boolean mAutoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        mAdUnitId = adUnitId;
        setOnClickListener(v -> {
            if (mListener != null) mListener.onAdClicked(mAd);
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void loadAd() {
        mHandler.removeCallbacks(mRefresh);
        MaxNetwork.load(mAdUnitId, mAd, mListener, () -> {
            if (mRevenueListener != null) mRevenueListener.onAdRevenuePaid(mAd);
            if (mAutoRefresh) mHandler.postDelayed(mRefresh, REFRESH_INTERVAL);
        });
    }

    public void startAutoRefresh() {
        mAutoRefresh = true;
        mHandler.removeCallbacks(mRefresh);
        mHandler.postDelayed(mRefresh, REFRESH_INTERVAL);
    }

    public void stopAutoRefresh() {
        mAutoRefresh = false;
        mHandler.removeCallbacks(mRefresh);
    }

    public void destroy() {
        stopAutoRefresh();
        mListener = null;
    }
}
