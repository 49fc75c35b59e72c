/*
 * Base for one analytics backend: initAnalytics keeps the activity and the global debug flag but
 * ignores params and leaves isInit false, both left to subclasses.
 */
package com.ixdaro.analytics.adapter;

import android.app.Activity;

import com.ixdaro.NativePluginBase;

import java.util.HashMap;

public abstract class AnalyticsBaseAdapter {
    protected Activity mActivity;
    protected boolean isDebug = false;
    protected boolean isInit = false;

    public void initAnalytics(Activity activity, String params) {
        isDebug = NativePluginBase.isDebug;
        mActivity = activity;
    }

    public abstract void reportEvent(String eventId, HashMap<String, Object> props);

    public abstract String analyticsName();
}
