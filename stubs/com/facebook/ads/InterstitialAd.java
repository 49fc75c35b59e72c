// Stand-in for Facebook Audience Network (ad service): an interstitial; shown, it is displayed, logs its impression
// and is dismissed when the user closes it.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends AdLoader {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public static class InterstitialLoadAdConfig extends LoadConfig<InterstitialLoadAdConfig, InterstitialAdListener> {
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        load(config.listener);
    }

    public void show() {
        if (!consume()) return;
        InterstitialAdListener listener = (InterstitialAdListener) mListener;
        post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
    }
}
