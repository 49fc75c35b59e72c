// Stand-in for Facebook Audience Network (ad service): a banner view; it logs its impression when shown, and
// reports its clicks.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * In this stub adSize is ignored, while in Audience Network it sets the banner's height.
 */
public class AdView extends FrameLayout {
    private final AdLoader mLoader;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mLoader = new AdLoader(placementId);
        setOnClickListener(v -> {
            if (mLoader.mListener != null) mLoader.mListener.onAdClicked(mLoader);
        });
    }

    public static class AdViewLoadConfig extends AdLoader.LoadConfig<AdViewLoadConfig, AdListener> {
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd(AdViewLoadConfig config) {
        mLoader.load(config.listener);
    }

    public void loadAd() {
        mLoader.loadAd();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoader.isAdLoaded()) mLoader.mListener.onLoggingImpression(mLoader);
    }

    public void destroy() {
        mLoader.destroy();
    }
}
