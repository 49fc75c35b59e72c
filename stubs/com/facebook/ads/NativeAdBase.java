// Stand-in for Facebook Audience Network (ad service): a native ad's load.
package com.facebook.ads;

public class NativeAdBase extends AdLoader {

    NativeAdBase(String placementId) {
        super(placementId);
    }

    public static class NativeLoadAdConfig extends LoadConfig<NativeLoadAdConfig, NativeAdListener> {
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        load(config.listener);
    }
}
