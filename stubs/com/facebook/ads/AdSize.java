// Stand-in for Facebook Audience Network (ad service): a banner's size.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
