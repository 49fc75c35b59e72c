/*
 * Connects the AppLovin MAX SDK to the app's ad manager. A static initializer registers one
 * instance with AdManager, initAd starts the SDK, and once the SDK reports it is initialized,
 * loadAllAds starts loading. Banner, interstitial and rewarded ads share one cycle: a load method,
 * guarded by inherited isInit and loading flags, builds the SDK object and its listeners; the
 * listeners flip ready and loading flags; and the show method either displays a ready ad or starts
 * a load. Each format keeps the caller's AdCallBack in an inherited field, which receives onStart,
 * onClick and onFinish before the finished ad is reloaded, and every paid impression is reported
 * to AnalyticsManager as an iaa_revenue event.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.ixdaro.NativeUtil;
import com.ixdaro.ad.AdManager;
import com.ixdaro.analytics.AnalyticsManager;

import java.util.HashMap;

import org.json.JSONObject;

public class MAXAdapter extends AdBaseAdapter {

    static {
        // Runs once when the class is loaded, so AdManager only knows this adapter after something
        // causes MAXAdapter to be loaded.
        AdManager.ins().addAdapter(new MAXAdapter());
    }

    private static final int MSG_LOAD_INTER = 100;
    private static final String TAG = "MAX";
    /**
     * Replaced by a new view on every loadBannerAds call, so other code should not keep its own
     * reference to it.
     */
    private MaxAdView mBannerAd;

    private MaxInterstitialAd mInterstitialAd;

    private MaxRewardedAd mRewardVideoAd;

    /**
     * Banner height in pixels, computed from 50 density-independent pixels in loadBannerAds and
     * reused by showBanner for the layout params.
     */
    private int mBannerHeight;

    /**
     * With an empty appId the method returns before touching the SDK, so the initialization
     * listener never fires and no ad load starts from here.
     */
    @Override
    public void initAd(Activity context) {
        super.initAd(context);
        if (isDebug) {
            Log.i("AdManager", "[MAX] Init Ad - " + mConfigValue.toString());
        }
        if (TextUtils.isEmpty(mConfigValue.appId)) {
            return;
        }
        // The mediation provider is set on the SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance(context)
                .setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - Init] onSdkInitialized : " + configuration.getConsentDialogState());
                }
                // Loading waits for this callback, so ads are only requested after the SDK reports
                // it is initialized.
                loadAllAds();
            }
        });
    }

    /**
     * The request and callback are recorded before anything else so that, when no banner is ready,
     * the banner's onAdLoaded can call showBanner again while isTryShowBanner is still true. A
     * hideBanner in between clears the flag, and the loaded banner then stays detached.
     */
    @Override
    public void showBanner(AdManager.AdCallBack callBack) {
        if (isDebug) {
            Log.i("AdManager", "[MAX] showBanner");
        }
        isTryShowBanner = true;
        adBannerCallBack = callBack;
        if (mBannerAd != null && isBannerReady) {
            // 先从父容器中移除
            NativeUtil.removeSelfFromParent(mBannerAd);
            // 再添加到父容器中
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
            // The banner spans the full width, is mBannerHeight pixels tall and sits at the bottom
            // centre of the activity's content.
            frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mActivity.addContentView(mBannerAd, frameLayoutParams);
            mBannerAd.setVisibility(View.VISIBLE);
            // onAdLoaded stops auto refresh, so refresh only runs while the banner is attached.
            mBannerAd.startAutoRefresh();
            if (adBannerCallBack != null) {
                adBannerCallBack.onStart(new JSONObject());
            }
        } else {
            // If loadBannerAds returns early (not initialized, already loading, ads removed or no
            // key), nothing is shown and the callback gets no call.
            loadBannerAds();
        }
    }

    /**
     * Does nothing unless the banner is visible. After detaching it and stopping refresh, it
     * reports onFinish, drops the callback and loads a replacement, so the next showBanner uses a
     * new view.
     */
    @Override
    public void hideBanner() {
        if (isDebug) {
            Log.i("AdManager", "[MAX] hideBanner");
        }
        isTryShowBanner = false;
        if (mBannerAd != null && mBannerAd.getVisibility() == View.VISIBLE) {
            // 先从父容器中移除
            NativeUtil.removeSelfFromParent(mBannerAd);
            mBannerAd.setVisibility(View.GONE);
            mBannerAd.stopAutoRefresh();
            if (adBannerCallBack != null) {
                adBannerCallBack.onFinish(new JSONObject());
                adBannerCallBack = null;
            }
            // loadBannerAds destroys this view before it creates the new one.
            loadBannerAds();
        }
    }

    /**
     * When no interstitial is ready, a load starts but the ad is not shown when it arrives; the
     * stored callback gets nothing until an ad is displayed, and a later call replaces it.
     */
    @Override
    public void showInter(AdManager.AdCallBack callBack) {
        if (isDebug) {
            Log.i("AdManager", "[MAX] showInter");
        }
        adInterCallBack = callBack;
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            mInterstitialAd.showAd();
        } else {
            loadInterAds();
        }
    }

    /**
     * Returns false before initialization. Otherwise it starts a load when there is no rewarded
     * object yet, or when the ad is neither ready nor loading, and then returns the flag, which a
     * load it has just started sets to false.
     */
    @Override
    public boolean isVideoReady() {
        if (isDebug) {
            Log.i("AdManager", "[MAX] isVideoReady:" + isVideoReady);
        }
        if (!isInit) {
            return false;
        }
        if (mRewardVideoAd == null || (!isVideoReady && !isVideoLoading)) {
            loadRewardAds();
        }
        return isVideoReady;
    }

    @Override
    public void showVideo(AdManager.AdCallBack callBack) {
        if (isDebug) {
            Log.i("AdManager", "[MAX] showVideo");
        }
        adVideoCallBack = callBack;
        if (mRewardVideoAd != null && mRewardVideoAd.isReady()) {
            // Cleared before showing so that the Status reported in onAdHidden reflects only this
            // playback.
            isVideoPlayFinish = false;
            mRewardVideoAd.showAd();
        } else {
            loadRewardAds();
        }
    }

    /**
     * Only the banner view is destroyed; the interstitial and rewarded objects are left as they
     * are.
     */
    @Override
    public void onDestroy() {
        if (isDebug) {
            Log.i("AdManager", "[MAX] onDestroy");
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }

    /**
     * Returns before initialization, while a banner request is in flight or when ads are removed;
     * with an empty bannerKey it returns after logging and leaves the current banner untouched.
     */
    @Override
    public void loadBannerAds() {
        if (!isInit || isBannerLoading || isRemoveAds) {
            return;
        }
        if (isDebug) {
            Log.i("AdManager", "[MAX] loadBannerAds");
        }
        if (TextUtils.isEmpty(mConfigValue.bannerKey)) {
            return;
        }
        // Each load builds a fresh view, and the previous one is destroyed first so that only one
        // MaxAdView is held.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        mBannerAd = new MaxAdView(mConfigValue.bannerKey, mActivity);
        // Example: a density of 2.75 gives 50 × 2.75 = 137.5, which the cast truncates to 137
        // pixels.
        mBannerHeight = (int) (50 * mActivity.getResources().getDisplayMetrics().density);
        mBannerAd.setLayoutParams(new FrameLayout.LayoutParams(mActivity.getResources().getDisplayMetrics().widthPixels, mBannerHeight));

        mBannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - BannerAd] onAdExpanded");
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - BannerAd] onAdCollapsed");
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - BannerAd] onAdLoaded");
                }
                isBannerReady = true;
                isBannerLoading = false;
                // Refresh stays off while the banner is not attached; showBanner starts it again.
                mBannerAd.stopAutoRefresh();
                // Completes a showBanner call that came in before the banner was ready, passing
                // the stored callback back in.
                if (isTryShowBanner) {
                    showBanner(adBannerCallBack);
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError error) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - BannerAd] onAdLoadFailed : " + error.getMessage());
                }
                // No retry is scheduled here; the next loadBannerAds call, for example from
                // showBanner, tries again.
                isBannerReady = false;
                isBannerLoading = false;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - BannerAd] onAdDisplayed");
                }
                if (adBannerCallBack != null) {
                    adBannerCallBack.onStart(new JSONObject());
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - BannerAd] onAdHidden");
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - BannerAd] onAdClicked");
                }
                if (adBannerCallBack != null) {
                    adBannerCallBack.onClick(new JSONObject());
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - BannerAd] onAdDisplayFailed : " + error.getMessage());
                }
            }
        });
        // Revenue is reported with the currency fixed to USD, plus the network name and format
        // label; interstitial and rewarded ads build the same event.
        mBannerAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - BannerAd] onAdRevenuePaid : " + ad.toString());
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("value", ad.getRevenue());
                params.put("currency", "USD");
                params.put("ad_network", ad.getNetworkName());
                params.put("ad_format", ad.getFormat().getLabel());
                AnalyticsManager.ins().reportEvent("iaa_revenue", params);
            }
        });
        // The flags are set before loadAd, so a listener callback that runs during the request is
        // not overwritten, and repeated calls hit the isBannerLoading guard.
        isBannerReady = false;
        isBannerLoading = true;
        mBannerAd.loadAd();
    }

    @Override
    public void loadInterAds() {
        if (!isInit || isInterLoading || isRemoveAds) {
            return;
        }
        if (isDebug) {
            Log.i("AdManager", "[MAX] loadInterAds");
        }
        if (TextUtils.isEmpty(mConfigValue.interKey)) {
            return;
        }
        // A new interstitial object is created on every load and replaces the one shown before.
        mInterstitialAd = new MaxInterstitialAd(mConfigValue.interKey, mActivity);
        mInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - InterAd] onAdLoaded");
                }
                isInterReady = true;
                isInterLoading = false;
                finishTryLoadInterAds();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - InterAd] onAdLoadFailed : " + error.getMessage());
                }
                isInterReady = false;
                isInterLoading = false;
                // The loading flag is already cleared, so any load that tryLoadInterAds starts
                // passes the guard in loadInterAds.
                tryLoadInterAds();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - InterAd] onAdDisplayed");
                }
                if (adInterCallBack != null) {
                    adInterCallBack.onStart(new JSONObject());
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - InterAd] onAdHidden");
                }
                if (adInterCallBack != null) {
                    adInterCallBack.onFinish(new JSONObject());
                    adInterCallBack = null;
                }
                // The next interstitial loads as soon as this one closes, so one is normally ready
                // for the next showInter.
                loadInterAds();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - InterAd] onAdClicked");
                }
                if (adInterCallBack != null) {
                    adInterCallBack.onClick(new JSONObject());
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - InterAd] onAdDisplayFailed : " + error.getMessage());
                }
                // A display failure is handled as a close, so the caller still receives onFinish
                // and a new ad is loaded.
                onAdHidden(ad);
            }

        });

        mInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - InterAd] onAdRevenuePaid : " + ad.toString());
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("value", ad.getRevenue());
                params.put("currency", "USD");
                params.put("ad_network", ad.getNetworkName());
                params.put("ad_format", ad.getFormat().getLabel());
                AnalyticsManager.ins().reportEvent("iaa_revenue", params);
            }
        });
        isInterLoading = true;
        isInterReady = false;
        mInterstitialAd.loadAd();
    }

    @Override
    public void loadRewardAds() {
        // Unlike the banner and interstitial loads, this guard does not check isRemoveAds, so
        // rewarded ads keep loading when ads are removed.
        if (!isInit || isVideoLoading) {
            return;
        }
        if (isDebug) {
            Log.i("AdManager", "[MAX] loadRewardAds");
        }
        if (TextUtils.isEmpty(mConfigValue.videoKey)) {
            return;
        }
        // The listener and revenue listener are set again on the object returned for videoKey on
        // every load.
        mRewardVideoAd = MaxRewardedAd.getInstance(mConfigValue.videoKey, mActivity);
        mRewardVideoAd.setListener(new MaxRewardedAdListener() {

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - VideoAd] onRewardedVideoStarted");
                }
                isVideoPlayFinish = false;
                if (adVideoCallBack != null) {
                    adVideoCallBack.onStart(new JSONObject());
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - VideoAd] onRewardedVideoCompleted");
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - VideoAd] onUserRewarded");
                }
                // The only place that sets this flag to true; onAdHidden reports it as Status.
                isVideoPlayFinish = true;
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - VideoAd] onAdLoaded");
                }
                // The flag stays true through showing and is only cleared when onAdHidden triggers
                // the next loadRewardAds.
                isVideoReady = true;
                isVideoLoading = false;
            }

            @Override
            public void onAdLoadFailed(String s, MaxError error) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - VideoAd] onAdLoadFailed :" + error.getMessage());
                }
                // A failed load is not retried here; isVideoReady starts a new one when it finds
                // neither flag set.
                isVideoReady = false;
                isVideoLoading = false;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - VideoAd] onAdDisplayed");
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - VideoAd] onAdHidden");
                }
                // Status is true only if onUserRewarded ran before the ad closed; a user who
                // closes early gets {"Status": false}.
                if (adVideoCallBack != null) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("Status", isVideoPlayFinish);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adVideoCallBack.onFinish(result);
                    adVideoCallBack = null;
                }
                loadRewardAds();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - VideoAd] onAdClicked");
                }
                if (adVideoCallBack != null) {
                    adVideoCallBack.onClick(new JSONObject());
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - VideoAd] onAdDisplayFailed : " + error.getMessage());
                }
                isVideoPlayFinish = false;
                // Clearing the flag first makes onAdHidden report Status false for the failed
                // display, and it also starts the reload.
                onAdHidden(ad);
            }

        });

        mRewardVideoAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[MAX - InterAd] onAdRevenuePaid : " + ad.toString());
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("value", ad.getRevenue());
                params.put("currency", "USD");
                params.put("ad_network", ad.getNetworkName());
                params.put("ad_format", ad.getFormat().getLabel());
                AnalyticsManager.ins().reportEvent("iaa_revenue", params);
            }
        });
        isVideoReady = false;
        isVideoLoading = true;
        mRewardVideoAd.loadAd();
    }

    @Override
    public boolean isOut() {
        return true;
    }

    @Override
    public String adName() {
        return "MAX";
    }
}
