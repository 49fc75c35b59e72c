// Stand-in for Facebook Audience Network (ad service): one ad unit's load, answered on the main thread.
// The setting ads.fail=load makes every load fail; ads.fail=reward closes rewarded videos before their end.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class AdLoader implements Ad {
    private final String mPlacementId;
    protected AdListener mListener;
    private boolean mLoaded;

    AdLoader(String placementId) {
        mPlacementId = placementId;
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static boolean fails(String what) {
        return what.equals(System.getProperty("ads.fail"));
    }

    void load(AdListener listener) {
        mListener = listener;
        mLoaded = false;
        post(() -> {
            if (mListener == null) return;
            if (mPlacementId.isEmpty() || fails("load")) {
                mListener.onError(this, new AdError(1001, "No fill"));
            } else {
                mLoaded = true;
                onLoaded();
                mListener.onAdLoaded(this);
            }
        });
    }

    void onLoaded() {
    }

    public void loadAd() {
        load(mListener);
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    // a shown ad is spent
    boolean consume() {
        boolean loaded = mLoaded;
        mLoaded = false;
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void destroy() {
        mListener = null;
        mLoaded = false;
    }

    // the builder of a load, which is its own result
    public static class LoadConfig<C extends LoadConfig<C, L>, L extends AdListener> {
        L listener;

        @SuppressWarnings("unchecked")
        public C withAdListener(L adListener) {
            listener = adListener;
            return (C) this;
        }

        @SuppressWarnings("unchecked")
        public C build() {
            return (C) this;
        }
    }
}
