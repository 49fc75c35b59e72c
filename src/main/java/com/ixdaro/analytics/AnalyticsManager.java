/*
 * Singleton that forwards initialization and every event to all registered analytics adapters in
 * registration order. Unlike AdManager, it gives each adapter the raw params string and filters
 * none out.
 */
package com.ixdaro.analytics;

import android.app.Activity;
import android.util.Log;

import com.ixdaro.analytics.adapter.AnalyticsBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnalyticsManager {
    private static final AnalyticsManager sInstance = new AnalyticsManager();

    private final List<AnalyticsBaseAdapter> mAdapters = new ArrayList<>();

    public static AnalyticsManager ins() {
        return sInstance;
    }

    public void addAdapter(AnalyticsBaseAdapter adapter) {
        mAdapters.add(adapter);
    }

    public void initAnalytics(Activity activity, String params) {
        Log.i("AnalyticsManager", "initAnalytics " + params);
        for (AnalyticsBaseAdapter adapter : mAdapters) adapter.initAnalytics(activity, params);
    }

    public void reportEvent(String eventId, HashMap<String, Object> props) {
        // Events sent before initAnalytics still reach every adapter; each subclass decides what
        // to do with them.
        for (AnalyticsBaseAdapter adapter : mAdapters) adapter.reportEvent(eventId, props);
    }
}
