/*
 * Adapts the Audience Network SDK's banner, interstitial, rewarded video and native formats to the
 * AdBaseAdapter contract, and also fetches deferred app-link data. A static initializer registers
 * one instance with AdManager as soon as the class is loaded. Each format follows one cycle: a
 * load method builds a fresh SDK ad object with a listener and sets the inherited loading flag,
 * and the listener's callbacks update the ready and loading flags and forward start, click and
 * finish events to the AdManager.AdCallBack saved by the matching show method. When a show call
 * finds nothing usable it starts a load instead; banner and native listeners re-enter their show
 * method once loading succeeds. Hiding or closing an ad starts the next load, and onDestroy
 * releases every SDK object.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.applinks.AppLinkData;
import com.unity3d.player.UnityPlayer;
import com.ixdaro.NativeUtil;
import com.ixdaro.ad.AdManager;
import com.ixdaro.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAdapter extends AdBaseAdapter {

    /**
     * Each SDK ad object is created by its load method and released in onDestroy; the native and
     * rewarded ones are also replaced or destroyed between showings.
     */
    private NativeAd mNativeAd;
    private RewardedVideoAd mRewardVideoAd;
    private AdView mBannerAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Caller-supplied container for the native ad, kept so the native listener can show into it
     * once loading completes; null means no native display is wanted.
     */
    private ViewGroup mNativeView;

    private final static String TAG = "Facebook";

    static {
        // Registration runs once per class load, not per construction, so it does not depend on
        // any other code building an instance.
        AdManager.ins().addAdapter(new FacebookAdapter());
    }

    @Override
    public void initAd(Activity activity) {
        // The base setup runs first, and only after it is the SDK initialized with mActivity,
        // which every later method passes to the SDK constructors.
        super.initAd(activity);
        if (isDebug) {
            Log.i("AdManager", String.format("[%s] Init Ad - %s",TAG, mConfigValue.toString()));
        }
        AudienceNetworkAds.initialize(mActivity);
    }

    @Override
    public void showBanner(AdManager.AdCallBack adBannerCallBack) {
        if (isDebug) Log.i("AdManager", String.format("[%s] showBanner",TAG));
        // Records the intent to show, so the banner listener's onAdLoaded can call showBanner
        // again when a load started here finishes.
        isTryShowBanner = true;
        this.adBannerCallBack = adBannerCallBack;
        if (this.mBannerAd != null) {
            // addContentView throws if the view already has a parent, so any previous attachment
            // is removed before re-adding.
            NativeUtil.removeSelfFromParent(this.mBannerAd);
            FrameLayout.LayoutParams pr = new FrameLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pr.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // The banner spans the full width and sits at the bottom centre of the activity's
            // content area.
            mActivity.addContentView(this.mBannerAd, pr);
            this.mBannerAd.setVisibility(View.VISIBLE);
        } else {
            // No view exists yet; because isTryShowBanner is now true, a successful load calls
            // back into showBanner with the saved callback.
            loadBannerAds();
        }
    }

    @Override
    public void hideBanner() {
        if (isDebug) Log.i("AdManager", String.format("[%s] hideBanner",TAG));
        isTryShowBanner = false;
        // Acting only on a visible banner means repeated hide calls fire onFinish at most once.
        if (this.mBannerAd != null && this.mBannerAd.getVisibility() == View.VISIBLE) {
            NativeUtil.removeSelfFromParent(this.mBannerAd);
            this.mBannerAd.setVisibility(View.GONE);
            if (adBannerCallBack != null) {
                adBannerCallBack.onFinish(new JSONObject());
                adBannerCallBack = null;
            }
            // The same view is reloaded for the next showing; setting the loading flag keeps
            // loadBannerAds from building a second view while this load runs.
            isBannerReady = false;
            isBannerLoading = true;
            this.mBannerAd.loadAd();
        }
    }

    @Override
    public void showInter(AdManager.AdCallBack adInterCallBack) {
        if (isDebug) Log.i("AdManager", String.format("[%s] showInter",TAG));
        this.adInterCallBack = adInterCallBack;
        if (this.mInterstitialAd != null) {
            // An ad is shown only if it is loaded and the SDK has not marked it invalidated;
            // otherwise it is reloaded, and the interstitial listener does not show it afterwards,
            // so the caller must call showInter again.
            if (this.mInterstitialAd.isAdLoaded() && !this.mInterstitialAd.isAdInvalidated()) {
                this.mInterstitialAd.show();
            } else {
                isInterLoading = true;
                this.mInterstitialAd.loadAd();
            }
        } else {
            loadInterAds();
        }
    }

    @Override
    public boolean isVideoReady() {
        if (isDebug) Log.i("AdManager", String.format("[%s] isVideoReady:%s",TAG,isVideoReady));
        // Precedence reads as null || (!ready && !loading): with ready false and loading false a
        // load starts, with loading true nothing happens. The returned flag is the value before
        // that load, so the first call reports false.
        if (mRewardVideoAd == null || !isVideoReady && !isVideoLoading) {
            loadRewardAds();
        }
        return isVideoReady;
    }

    @Override
    public void showVideo(AdManager.AdCallBack adVideoCallBack) {
        if (isDebug) Log.i("AdManager", String.format("[%s] showVideo",TAG));
        this.adVideoCallBack = adVideoCallBack;
        // As with interstitials, a load started here is not followed by an automatic show.
        if (this.mRewardVideoAd != null && this.mRewardVideoAd.isAdLoaded() && !this.mRewardVideoAd.isAdInvalidated()) {
            this.mRewardVideoAd.show();
        } else {
            loadRewardAds();
        }
    }

    @Override
    public void showNative(ViewGroup nativeView, AdManager.AdCallBack adNativeCallBack) {
        if (isDebug) Log.i("AdManager", String.format("[%s] showNative",TAG));
        this.mNativeView = nativeView;
        this.adNativeCallBack = adNativeCallBack;
        // Both the object and the ready flag are required; the flag is set only by the native
        // listener's onAdLoaded.
        if (this.mNativeAd != null && this.isNativeReady) {
            // The same ad can be shown again, so it is detached from earlier views and the
            // container is emptied before new children are added.
            this.mNativeAd.unregisterView();

            mNativeView.removeAllViews();

            mNativeView.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams pr = new FrameLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pr.gravity = Gravity.CENTER;
            // The MediaView fills the whole container and is handed to registerViewForInteraction
            // below as the ad's media.
            MediaView adIconView = new MediaView(mActivity);
            mNativeView.addView(adIconView, pr);

            pr = new FrameLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pr.gravity = Gravity.BOTTOM | Gravity.END;
            NativeAdLayout nativeAdLayout = new NativeAdLayout(mActivity);
            // The options view sits at the bottom-end corner; the NativeAdLayout is only a
            // constructor argument and is not added to any view here.
            AdOptionsView adOptionsView = new AdOptionsView(mActivity, mNativeAd, nativeAdLayout);
            mNativeView.addView(adOptionsView, pr);

            List<View> clickableViews = new ArrayList<>();
            // The whole container is the click target for the ad.
            clickableViews.add(mNativeView);
            this.mNativeAd.registerViewForInteraction(mNativeView, adIconView, clickableViews);

            if (this.adNativeCallBack != null) {
                this.adNativeCallBack.onStart(new JSONObject());
            }
        } else {
            // Because mNativeView was just stored, the native listener re-enters showNative after
            // loading, but only if the container is not VISIBLE at that moment.
            loadNativeAds();
        }
    }

    @Override
    public void hideNative() {
        if (isDebug) Log.i("AdManager", String.format("[%s] hideNative",TAG));
        // Without a stored container there is nothing to tear down and no reload happens.
        if (mNativeView != null) {
            mNativeView.setVisibility(View.GONE);
            mNativeView.removeAllViews();

            NativeUtil.removeSelfFromParent(mNativeView);
            // The container is cleared before loadNativeAds runs below, so the new ad's onAdLoaded
            // finds mNativeView null and does not show itself.
            mNativeView = null;

            if (mNativeAd != null) {
                // Each native ad is destroyed after its showing; the next one is built fresh by
                // loadNativeAds.
                this.mNativeAd.destroy();
                this.mNativeAd = null;
            }

            if (adNativeCallBack != null) {
                adNativeCallBack.onFinish(new JSONObject());
                adNativeCallBack = null;
            }
            loadNativeAds();
        }
    }

    @Override
    public void onDestroy() {
        if (isDebug) Log.i("AdManager", String.format("[%s] onDestroy",TAG));
        // Each object is destroyed and nulled, so the null checks in the show methods lead to a
        // fresh load if the adapter is used again.
        if (this.mBannerAd != null) {
            this.mBannerAd.destroy();
            this.mBannerAd = null;
        }

        if (this.mInterstitialAd != null) {
            this.mInterstitialAd.destroy();
            this.mInterstitialAd = null;
        }

        if (this.mRewardVideoAd != null) {
            this.mRewardVideoAd.destroy();
            this.mRewardVideoAd = null;
        }

        if (this.mNativeAd != null) {
            this.mNativeAd.destroy();
            this.mNativeAd = null;
        }
    }

    @Override
    public void loadBannerAds() {
        // Skips when a load is already running or ads are removed; an empty or null banner key
        // also leaves every flag unchanged.
        if (!isBannerLoading && !isRemoveAds) {
            if (isDebug) Log.i("AdManager", String.format("[%s] loadBannerAds",TAG));
            if (mConfigValue.bannerKey != null && !mConfigValue.bannerKey.isEmpty()) {
                mBannerAd = new AdView(mActivity, mConfigValue.bannerKey, AdSize.BANNER_HEIGHT_50);
                // Kept hidden until showBanner attaches it.
                mBannerAd.setVisibility(View.GONE);

                AdView.AdViewLoadConfig loadAdConfig = mBannerAd
                        .buildLoadAdConfig()
                        .withAdListener(new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                if (isDebug) Log.i("AdManager", String.format("[%s - BannerAd] onError Code:%s Msg:%s",
                                        TAG, adError.getErrorCode(), adError.getErrorMessage()));
                                isBannerReady = false;
                                isBannerLoading = false;
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                if (isDebug) Log.i("AdManager", String.format("[%s - BannerAd] onAdLoaded",TAG));
                                isBannerReady = true;
                                isBannerLoading = false;
                                // Auto-show only when a show was requested and the banner is not
                                // already on screen. After hideBanner the request flag is false,
                                // so its reload stays hidden.
                                if (isTryShowBanner && mBannerAd.getVisibility() != View.VISIBLE) {
                                    showBanner(adBannerCallBack);
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                if (isDebug) Log.i("AdManager", String.format("[%s - BannerAd] onAdClicked",TAG));
                                if (adBannerCallBack != null) {
                                    adBannerCallBack.onClick(new JSONObject());
                                }
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                if (isDebug) Log.i("AdManager", String.format("[%s - BannerAd] onLoggingImpression",TAG));
                                // The impression callback is what reports the banner's start to
                                // the caller.
                                if (adBannerCallBack != null) {
                                    adBannerCallBack.onStart(new JSONObject());
                                }
                            }
                        }).build();
                // The flags are set before loadAd so a call arriving during the load hits the
                // guard above.
                isBannerReady = false;
                isBannerLoading = true;
                mBannerAd.loadAd(loadAdConfig);
            }
        }
    }

    @Override
    public void loadInterAds() {
        if (!isInterLoading && !isRemoveAds) {
            if (isDebug) Log.i("AdManager", String.format("[%s] loadInterAds",TAG));
            if (mConfigValue.interKey != null && !mConfigValue.interKey.isEmpty()) {
                mInterstitialAd = new InterstitialAd(mActivity, mConfigValue.interKey);

                InterstitialAd.InterstitialLoadAdConfig loadAdConfig = mInterstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                if (isDebug) Log.i("AdManager", String.format("[%s - InterAd] onInterstitialDisplayed",TAG));
                                if (adInterCallBack != null) {
                                    adInterCallBack.onStart(new JSONObject());
                                }
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                if (isDebug) Log.i("AdManager", String.format("[%s - InterAd] onInterstitialDismissed",TAG));
                                if (adInterCallBack != null) {
                                    adInterCallBack.onFinish(new JSONObject());
                                    adInterCallBack = null;
                                }
                                // The dismissed ad object is reloaded in place, so the next
                                // showInter finds it non-null and shows it once isAdLoaded is
                                // true.
                                isInterReady = false;
                                isInterLoading = true;
                                mInterstitialAd.loadAd();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                if (isDebug) Log.i("AdManager", String.format("[%s - InterAd] onError Code:%s Msg:%s",
                                        TAG, adError.getErrorCode(), adError.getErrorMessage()));
                                // Both flags are cleared before tryLoadInterAds, the base-class
                                // hook that this listener pairs with failure;
                                // finishTryLoadInterAds is its counterpart on success.
                                isInterReady = false;
                                isInterLoading = false;
                                tryLoadInterAds();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                if (isDebug) Log.i("AdManager", String.format("[%s - InterAd] onAdLoaded",TAG));
                                isInterReady = true;
                                isInterLoading = false;
                                finishTryLoadInterAds();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                if (isDebug) Log.i("AdManager", String.format("[%s - InterAd] onAdClicked",TAG));
                                if (adInterCallBack != null) {
                                    adInterCallBack.onClick(new JSONObject());
                                }
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                if (isDebug) Log.i("AdManager", String.format("[%s - InterAd] onLoggingImpression",TAG));
                            }
                        }).build();
                isInterReady = false;
                isInterLoading = true;
                mInterstitialAd.loadAd(loadAdConfig);
            }
        }
    }

    @Override
    public void loadRewardAds() {
        // Only an active load blocks this; unlike the banner and interstitial loads, isRemoveAds
        // is not checked.
        if (isVideoLoading) return;
        if (isDebug) Log.i("AdManager", String.format("[%s] loadRewardAds",TAG));
        if (mConfigValue.videoKey != null && !mConfigValue.videoKey.isEmpty()) {
            if (mRewardVideoAd != null) {
                // Every load builds a new object, so the previous one is released first.
                mRewardVideoAd.destroy();
            }
            mRewardVideoAd = new RewardedVideoAd(mActivity, mConfigValue.videoKey);

            RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = mRewardVideoAd
                    .buildLoadAdConfig()
                    .withAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoClosed() {
                            if (isDebug) Log.i("AdManager", String.format("[%s - VideoAd] onRewardedVideoClosed",TAG));
                            if (adVideoCallBack != null) {
                                // Status 表示视频是否已播放完成
                                JSONObject data = new JSONObject();
                                try {
                                    data.put("Status", isVideoPlayFinish);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // The callback is cleared after onFinish so a later close cannot
                                // report to it again, and a new load starts right after.
                                adVideoCallBack.onFinish(data);
                                adVideoCallBack = null;
                            }
                            loadRewardAds();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            if (isDebug) Log.i("AdManager", String.format("[%s - VideoAd] onError Code:%s Msg:%s",
                                    TAG, adError.getErrorCode(), adError.getErrorMessage()));
                            isVideoReady = false;
                            isVideoLoading = false;
                            // A failed load also resets the completion flag so a stale value is
                            // not reported later.
                            isVideoPlayFinish = false;
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (isDebug) Log.i("AdManager", String.format("[%s - VideoAd] onAdLoaded",TAG));
                            isVideoReady = true;
                            isVideoLoading = false;
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            if (isDebug) Log.i("AdManager", String.format("[%s - VideoAd] onAdClicked",TAG));
                            if (adVideoCallBack != null) {
                                adVideoCallBack.onClick(new JSONObject());
                            }
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            if (isDebug) Log.i("AdManager", String.format("[%s - VideoAd] onLoggingImpression",TAG));
                            // The flag is reset at each impression and set by
                            // onRewardedVideoCompleted. For example, impression then completed
                            // then closed reports Status true; closing before completion reports
                            // false.
                            isVideoPlayFinish = false;
                            if (adVideoCallBack != null) {
                                adVideoCallBack.onStart(new JSONObject());
                            }
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            if (isDebug) Log.i("AdManager", String.format("[%s - VideoAd] onRewardedVideoCompleted",TAG));
                            isVideoPlayFinish = true;
                        }
                    }).build();
            isVideoReady = false;
            isVideoLoading = true;
            mRewardVideoAd.loadAd(loadAdConfig);
        }
    }

    @Override
    public void loadNativeAds()
    {
        // Only an in-flight load blocks a new one; a ready but unshown ad is replaced.
        if (isNativeLoading) return;
        if (isDebug) Log.i("AdManager", String.format("[%s] loadNativeAds",TAG));
        if (mConfigValue.nativeKey != null && !mConfigValue.nativeKey.isEmpty()) {
            mNativeAd = new NativeAd(mActivity, mConfigValue.nativeKey);

            NativeAdBase.NativeLoadAdConfig loadAdConfig = mNativeAd
                    .buildLoadAdConfig()
                    .withAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            if (isDebug) Log.i("AdManager", String.format("[%s - NativeAd] onMediaDownloaded",TAG));
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            if (isDebug) Log.i("AdManager", String.format("[%s - NativeAd] onError Code:%s Msg:%s",
                                    TAG, adError.getErrorCode(), adError.getErrorMessage()));
                            isNativeLoading = false;
                            isNativeReady = false;
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (isDebug) Log.i("AdManager", String.format("[%s - NativeAd] onAdLoaded",TAG));

                            isNativeLoading = false;
                            isNativeReady = true;

                            // The ad is shown into the stored container if it is set and not
                            // VISIBLE; hideNative nulls it first, so reloads after a hide stay
                            // hidden.
                            if (mNativeView != null && mNativeView.getVisibility() != View.VISIBLE) {
                                showNative(mNativeView, adNativeCallBack);
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            if (isDebug) Log.i("AdManager", String.format("[%s - NativeAd] onAdClicked",TAG));
                            if (adNativeCallBack != null) {
                                adNativeCallBack.onClick(new JSONObject());
                            }
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            if (isDebug) Log.i("AdManager", String.format("[%s - NativeAd] onLoggingImpression",TAG));
                        }
                    }).build();

            // Flags are set before loadAd so re-entrant calls return at the guard.
            isNativeReady = false;
            isNativeLoading = true;
            mNativeAd.loadAd(loadAdConfig);
        }
    }

    @Override
    public String adName() {
        // Returns the TAG value used in every log line.
        return TAG;
    }

    @Override
    public boolean isOut() {
        return true;
    }

    @Override
    public void fetchAppLinkData(NativeUtil.CommonCallback<JSONObject> callback)
    {
        // Uses UnityPlayer.currentActivity rather than mActivity, so it does not depend on initAd
        // having run.
        AppLinkData.fetchDeferredAppLinkData(UnityPlayer.currentActivity,
        new AppLinkData.CompletionHandler(){
            @Override
            public void onDeferredAppLinkDataFetched(@Nullable AppLinkData appLinkData) {
                if(appLinkData == null) {
                    // A missing link is reported as null, so the callback must accept null.
                    callback.invoke(null);
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("Ref", appLinkData.getRef());
                    Uri targetUri = appLinkData.getTargetUri();
                    if(targetUri != null) {
                        result.put("TargetUrl", targetUri.toString());
                        // 获取跟踪参数
                        String tags = targetUri.getQueryParameter("tags");
                        if(!TextUtils.isEmpty(tags)) {
                            try {
                                JSONObject tagsObj = new JSONObject(tags);
                                Iterator<String> keys = tagsObj.keys();
                                // 上报广告数据
                                HashMap<String,Object> eventValue = new HashMap<>();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    Object value = tagsObj.get(key);
                                    eventValue.put(key, value);
                                }
                                AnalyticsManager.ins().reportEvent("st_network_dl", eventValue);
                            } catch (JSONException ex) { }
                        }
                    } else {
                        // Android's JSONObject.put with a null value removes the key, so the
                        // result carries no TargetUrl entry at all.
                        result.put("TargetUrl", null);
                    }
                    result.put("PromotionCode", appLinkData.getPromotionCode());
                    result.put("AppLinkData", appLinkData.getAppLinkData());
                } catch (JSONException ex) { }

                // Each completion reaches the callback exactly once, either here or through the
                // null return above.
                callback.invoke(result);
            }
        }
        );
    }
}
