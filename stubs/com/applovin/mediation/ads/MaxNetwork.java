// Stand-in for AppLovin MAX (ad service): the network's answers, on the main thread. The setting
// ads.fail=load makes every load fail; ads.fail=reward closes rewarded ads before their reward;
// ads.fail=display makes full-screen ads fail to show.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

final class MaxNetwork {
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static boolean fails(String what) {
        return what.equals(System.getProperty("ads.fail"));
    }

    // answers true to onLoaded, then the listener, when the unit fills
    static void load(String adUnitId, MaxAd ad, MaxAdListener listener, Runnable onLoaded) {
        post(() -> {
            if (adUnitId.isEmpty() || fails("load")) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
            } else {
                onLoaded.run();
                listener.onAdLoaded(ad);
            }
        });
    }
}
