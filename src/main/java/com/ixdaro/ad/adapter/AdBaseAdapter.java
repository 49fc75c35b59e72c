/*
 * Base class for one ad network. It holds the config that AdManager copies in, readiness and
 * loading flags for each format, and the callbacks the subclass reports to. initAd stores the
 * activity and copies the global debug flag. Subclasses implement loading and showing and may
 * override the native and app-link methods, which do nothing here. tryLoadInterAds and
 * finishTryLoadInterAds together bound the retries of an interstitial load.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixdaro.NativePluginBase;
import com.ixdaro.NativeUtil;
import com.ixdaro.ad.AdManager;

import org.json.JSONObject;

public abstract class AdBaseAdapter {
    private static final int MAX_TRY_LOAD_INTER = 3;
    private static final long TRY_LOAD_INTER_DELAY = 10000;

    public boolean isDebug = false;
    public boolean isInit = false;
    public boolean isRemoveAds = false;
    protected Activity mActivity;
    public final ConfigValue mConfigValue = new ConfigValue();

    protected boolean isBannerReady, isBannerLoading, isTryShowBanner;
    protected boolean isInterReady, isInterLoading;
    protected boolean isVideoReady, isVideoLoading, isVideoPlayFinish;
    protected boolean isNativeReady, isNativeLoading;

    protected AdManager.AdCallBack adBannerCallBack, adInterCallBack, adVideoCallBack, adNativeCallBack;

    /**
     * Bound to the main looper, so retried loads call loadInterAds on the main thread whatever
     * thread asked for them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTryLoadInter = this::loadInterAds;
    private int mTryLoadInterCount = 0;

    public static class ConfigValue {
        public String appId, bannerKey, interKey, videoKey, nativeKey;

        @Override
        public String toString() {
            return "appId:" + appId + " bannerKey:" + bannerKey + " interKey:" + interKey
                    + " videoKey:" + videoKey + " nativeKey:" + nativeKey;
        }
    }

    public void initAd(Activity activity) {
        isDebug = NativePluginBase.isDebug;
        mActivity = activity;
        isInit = true;
    }

    /**
     * Loads the four formats in this order; the native load is a no-op unless a subclass overrides
     * it.
     */
    public void loadAllAds() {
        loadBannerAds();
        loadInterAds();
        loadRewardAds();
        loadNativeAds();
    }

    // loads the interstitial again after a delay, a bounded number of times
    protected void tryLoadInterAds() {
        // With MAX_TRY_LOAD_INTER 3 and a 10000 ms delay, a failing interstitial is retried at
        // most three times, 10 s apart, until finishTryLoadInterAds resets the count.
        if (mTryLoadInterCount >= MAX_TRY_LOAD_INTER) {
            return;
        }
        mTryLoadInterCount++;
        mHandler.postDelayed(mTryLoadInter, TRY_LOAD_INTER_DELAY);
    }

    protected void finishTryLoadInterAds() {
        mTryLoadInterCount = 0;
        // Also cancels a retry that is still pending, so a success does not trigger another load.
        mHandler.removeCallbacks(mTryLoadInter);
    }

    public abstract void showBanner(AdManager.AdCallBack callBack);

    public abstract void hideBanner();

    public abstract void showInter(AdManager.AdCallBack callBack);

    public abstract boolean isVideoReady();

    public abstract void showVideo(AdManager.AdCallBack callBack);

    public abstract void onDestroy();

    public abstract void loadBannerAds();

    public abstract void loadInterAds();

    public abstract void loadRewardAds();

    public abstract String adName();

    public void showNative(ViewGroup nativeView, AdManager.AdCallBack callBack) {
    }

    public void hideNative() {
    }

    public void loadNativeAds() {
    }

    public void fetchAppLinkData(NativeUtil.CommonCallback<JSONObject> callback) {
    }

    public boolean isOut() {
        return false;
    }
}
