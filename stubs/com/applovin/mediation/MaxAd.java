// Stand-in for AppLovin MAX (ad service): one ad of a unit, with the revenue it paid.
package com.applovin.mediation;

public class MaxAd {
    private final MaxAdFormat mFormat;

    public MaxAd(MaxAdFormat format) {
        mFormat = format;
    }

    public double getRevenue() {
        return mFormat.revenue;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public MaxAdFormat getFormat() {
        return mFormat;
    }
}
