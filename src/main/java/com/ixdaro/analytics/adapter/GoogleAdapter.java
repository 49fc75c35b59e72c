/*
 * Registers with the analytics manager when the class loads, sends events to Firebase Analytics
 * and keeps a running ad-revenue total for the current day in storage reached through NativeUtil.
 * initAnalytics must run first: it sets isInit, creates the Firebase instance, sets a "Language"
 * user property from the default locale and sets a one-hour minimum Remote Config fetch interval.
 * reportEvent sends "UserProperty" events to user properties, "iaa_revenue" events to a typed
 * revenue bundle plus the daily total, and all other events to a bundle of strings. Each revenue
 * addition checks the total before and after against five Remote Config thresholds and logs a
 * milestone event for each threshold it crosses.
 */
package com.ixdaro.analytics.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ixdaro.NativeUtil;
import com.ixdaro.analytics.AnalyticsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GoogleAdapter extends AnalyticsBaseAdapter {
    private static final String TAG = "Google";

    static {
        AnalyticsManager.ins().addAdapter(new GoogleAdapter());
    }

    //One day cum revenue
    private static final String CUM_REVENUE_KEY = "one_day_cum_revenue";
    /**
     * Resolves to "one_day_cum_revenue_updated_at" and holds the millisecond time of the last
     * revenue addition.
     */
    private static final String CUM_REVENUE_UPDATE_AT_KEY = CUM_REVENUE_KEY + "_updated_at";
    private static final double DEFAULT_VALUE_FOR_DOUBLE = 0;

    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void initAnalytics(Activity activity, String params) {
        super.initAnalytics(activity, params);
        if (isDebug) Log.i("AnalyticsManager", "[Google] Init Analytics");
        isInit = true;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // current language
        mFirebaseAnalytics.setUserProperty("Language", Locale.getDefault().toString());

        // Config
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // This adapter never fetches. The thresholds read below come from whatever was last
        // activated on this shared default instance, such as by the config adapter's
        // fetchAndActivate.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

    }

    @Override
    public void reportEvent(String eventId, HashMap<String, Object> props) {
        if (!isInit) return;
        if (isDebug) Log.i("AnalyticsManager", "[Google - reportEvent] "  + "EventId: " + eventId + " " + props.toString());
        // The match ignores case. Each property becomes a user property with its toString value,
        // and no event is logged.
        if (eventId.equalsIgnoreCase("UserProperty")) {
            for (Map.Entry<String, Object> entry : props.entrySet()) {
                mFirebaseAnalytics.setUserProperty(entry.getKey(), entry.getValue().toString());
            }
        } else {
            Bundle bundle = new Bundle();
            if (eventId.equalsIgnoreCase("iaa_revenue")) {
                // The cast needs a boxed Double, so an Integer or a missing key throws uncaught. A
                // missing "currency", "ad_network" or "ad_format" also throws a
                // NullPointerException.
                double value = (double) props.get("value");

                // IMPORTANT THE MAGIC STRING VALUE IS "value"
                bundle.putDouble("value", value);
                // IMPORTANT THE MAGIC STRING VALUE IS "currency"
                bundle.putString("currency", props.get("currency").toString());
                // IAA parameters
                bundle.putString("ad_network", props.get("ad_network").toString());
                bundle.putString("ad_format", props.get("ad_format").toString());

                // Any milestone events are logged inside this call, before the iaa_revenue event
                // itself.
                cacheRevenue(value);

            } else {
                for (Map.Entry<String, Object> entry : props.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue().toString());
                }
            }

            mFirebaseAnalytics.logEvent(eventId, bundle);
        }
    }

    private void cacheRevenue(double revenue) {
        // A missing timestamp defaults to 0, which formats as a day long past, so the first call
        // of a day starts from an empty total.
        long cumRevenueUpdatedAt = NativeUtil.getLong(mActivity, CUM_REVENUE_UPDATE_AT_KEY, 0);
        Date updateDate = new Date(cumRevenueUpdatedAt);
        long currentTime = System.currentTimeMillis();
        Date currentDate = new Date(currentTime);

        // stored update time lies on an earlier day, remove it.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Days are compared as yyyyMMdd strings in the device's default time zone. For example, an
        // update at 23:59 and another at 00:01 the next day give different strings, so both keys
        // are deleted and the total restarts at 0.
        if (!dayFormat.format(currentDate).equals(dayFormat.format(updateDate))) {
            NativeUtil.deleteDataforKey(mActivity, CUM_REVENUE_UPDATE_AT_KEY);
            NativeUtil.deleteDataforKey(mActivity, CUM_REVENUE_KEY);
        }

        float storedCumRevenue = NativeUtil.getFloat(mActivity, CUM_REVENUE_KEY, 0);

        // The sum is done in double, then stored as a float, which keeps about seven significant
        // digits. For example, a stored 0.8 plus 0.3 is saved as 1.1.
        float cumRevenue = (float) (storedCumRevenue + revenue);
        NativeUtil.saveFloat(mActivity, CUM_REVENUE_KEY, cumRevenue);
        NativeUtil.saveLong(mActivity, CUM_REVENUE_UPDATE_AT_KEY, currentTime);

        trackRevenueTagEvent(storedCumRevenue, cumRevenue);
    }

    private void trackRevenueTagEvent(float oldRevenue, float newRevenue) {
        // The top-10 threshold acts as a switch. Remote Config returns 0 for an unknown key, so if
        // this key is missing no milestone is logged.
        double top_10_thresh = mFirebaseRemoteConfig.getDouble("revenue_top_10_threshold");
        if (top_10_thresh <= 0) {
            return;
        }

        double top_20_thresh = mFirebaseRemoteConfig.getDouble("revenue_top_20_threshold");
        double top_30_thresh = mFirebaseRemoteConfig.getDouble("revenue_top_30_threshold");
        double top_40_thresh = mFirebaseRemoteConfig.getDouble("revenue_top_40_threshold");
        double top_50_thresh = mFirebaseRemoteConfig.getDouble("revenue_top_50_threshold");

        // The two arrays are parallel. Index i pairs a threshold with its event name, ordered from
        // the 50% tier up to the 10% tier.
        double[] thresholds = {top_50_thresh, top_40_thresh, top_30_thresh, top_20_thresh, top_10_thresh};
        String[] eventNames = {"revenue_one_day_top_50_percent", "revenue_one_day_top_40_percent", "revenue_one_day_top_30_percent", "revenue_one_day_top_20_percent", "revenue_one_day_top_10_percent"};

        for (int i = 0; i < thresholds.length; ++i) {
            // An event fires only when this addition moves the total from below a threshold to at
            // or above it. For example, with top-50 at 0.5 and top-40 at 1.0, going from 0.8 to
            // 1.1 logs only the top-40 event. One large addition can cross, and log, several
            // tiers. Because the total resets daily, each tier can fire once per day.
            if (oldRevenue < thresholds[i] && newRevenue >= thresholds[i]) {
                Bundle p = new Bundle();
                // The logged value is the threshold, not the revenue, and the currency is always
                // "USD".
                p.putDouble("value", thresholds[i]);
                p.putString("currency", "USD");
                mFirebaseAnalytics.logEvent(eventNames[i], p);
            }
        }
    }

    @Override
    public String analyticsName() {
        return TAG;
    }
}
