// Stand-in for Facebook Audience Network (ad service): a rewarded video; played to its end, it is completed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends AdLoader {

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public static class RewardedVideoLoadAdConfig extends LoadConfig<RewardedVideoLoadAdConfig, RewardedVideoAdListener> {
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        load(config.listener);
    }

    /**
     * Void in this stub; Audience Network's show() returns a boolean telling whether it showed.
     */
    public void show() {
        if (!consume()) return;
        RewardedVideoAdListener listener = (RewardedVideoAdListener) mListener;
        post(() -> {
            listener.onLoggingImpression(this);
            if (!fails("reward")) listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
    }
}
