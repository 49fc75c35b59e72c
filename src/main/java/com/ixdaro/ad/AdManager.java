/*
 * Singleton that passes each ad call on to the registered ad network adapters. Adapters must be
 * added before initAd. initAd parses a JSON object keyed by each adapter's adName, copies that
 * entry's keys into the adapter's config and initializes it. Only adapters configured this way
 * receive the later show, hide, readiness, destroy and app-link calls, in registration order, so
 * when two networks are configured both try to show.
 */
package com.ixdaro.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.ixdaro.NativeUtil;
import com.ixdaro.ad.adapter.AdBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdManager {
    private static final AdManager sInstance = new AdManager();

    // every registered network, and those the game's params configured
    private final List<AdBaseAdapter> mAdapters = new ArrayList<>();
    private final List<AdBaseAdapter> mConfigured = new ArrayList<>();

    public static AdManager ins() {
        return sInstance;
    }

    public void addAdapter(AdBaseAdapter adapter) {
        mAdapters.add(adapter);
    }

    // params: {"MAX": {"appId": …, "bannerKey": …, "interKey": …, "videoKey": …, "nativeKey": …}, "Facebook": {…}}
    public void initAd(Activity activity, String params) {
        Log.i("AdManager", "initAd " + params);
        // Clearing first means a second initAd replaces the configured set instead of adding to
        // it; adapters it leaves out stay registered but get no further calls.
        mConfigured.clear();
        try {
            JSONObject paramsObj = new JSONObject(params);
            for (AdBaseAdapter adapter : mAdapters) {
                JSONObject config = paramsObj.optJSONObject(adapter.adName());
                // A network missing from params is skipped, and a key missing inside an entry
                // becomes an empty string through optString.
                if (config == null) {
                    continue;
                }
                adapter.mConfigValue.appId = config.optString("appId");
                adapter.mConfigValue.bannerKey = config.optString("bannerKey");
                adapter.mConfigValue.interKey = config.optString("interKey");
                adapter.mConfigValue.videoKey = config.optString("videoKey");
                adapter.mConfigValue.nativeKey = config.optString("nativeKey");
                mConfigured.add(adapter);
                adapter.initAd(activity);
            }
        } catch (Exception e) {
            // Invalid JSON configures nothing. An exception from one adapter's initAd leaves it
            // and the adapters before it configured, while the adapters after it stay
            // unconfigured.
            e.printStackTrace();
        }
    }

    public void showBanner(AdCallBack callBack) {
        for (AdBaseAdapter adapter : mConfigured) adapter.showBanner(callBack);
    }

    public void hideBanner() {
        for (AdBaseAdapter adapter : mConfigured) adapter.hideBanner();
    }

    public void showInter(AdCallBack callBack) {
        for (AdBaseAdapter adapter : mConfigured) adapter.showInter(callBack);
    }

    public boolean isVideoReady() {
        boolean ready = false;
        // True when any configured adapter has a video, and false when none are configured; |=
        // asks every adapter instead of stopping at the first true.
        for (AdBaseAdapter adapter : mConfigured) ready |= adapter.isVideoReady();
        return ready;
    }

    public void showVideo(AdCallBack callBack) {
        for (AdBaseAdapter adapter : mConfigured) adapter.showVideo(callBack);
    }

    public void showNative(ViewGroup nativeView, AdCallBack callBack) {
        for (AdBaseAdapter adapter : mConfigured) adapter.showNative(nativeView, callBack);
    }

    public void hideNative() {
        for (AdBaseAdapter adapter : mConfigured) adapter.hideNative();
    }

    public void onDestroy() {
        for (AdBaseAdapter adapter : mConfigured) adapter.onDestroy();
    }

    public void fetchAppLinkData(NativeUtil.CommonCallback<JSONObject> callback) {
        for (AdBaseAdapter adapter : mConfigured) adapter.fetchAppLinkData(callback);
    }

    public void removeAds() {
        Log.i("AdManager", "removeAds");
        // Flags every registered adapter, configured or not, and this manager never clears the
        // flag.
        for (AdBaseAdapter adapter : mAdapters) adapter.isRemoveAds = true;
    }

    public interface AdCallBack {
        void onStart(JSONObject data);

        void onFinish(JSONObject data);

        void onClick(JSONObject data);
    }
}
