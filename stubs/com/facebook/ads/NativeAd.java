// Stand-in for Facebook Audience Network (ad service): a native ad; its media downloads with it, and registered
// views log its impression and report their clicks.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends NativeAdBase {
    private final List<View> mClickableViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void onLoaded() {
        ((NativeAdListener) mListener).onMediaDownloaded(this);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        unregisterView();
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> mListener.onAdClicked(this));
            mClickableViews.add(clickable);
        }
        mListener.onLoggingImpression(this);
    }

    public void unregisterView() {
        for (View clickable : mClickableViews) clickable.setOnClickListener(null);
        mClickableViews.clear();
    }

    @Override
    public void destroy() {
        unregisterView();
        super.destroy();
    }
}
