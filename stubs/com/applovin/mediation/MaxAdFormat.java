// Stand-in for AppLovin MAX (ad service): the ad formats, each with the revenue one impression pays.
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER("BANNER", 0.0002), INTERSTITIAL("INTER", 0.005), REWARDED("REWARDED", 0.01);

    private final String mLabel;
    final double revenue;

    MaxAdFormat(String label, double revenue) {
        mLabel = label;
        this.revenue = revenue;
    }

    public String getLabel() {
        return mLabel;
    }
}
