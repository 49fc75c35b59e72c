/*
 * Registers itself with the analytics manager when the class is loaded, then forwards reported
 * events to the Facebook app-events logger. initAnalytics must run first, because it creates the
 * logger and sets the isInit flag that reportEvent checks; events reported before that are
 * dropped. Each event's properties are copied as strings into a Bundle. An event with an "iap"
 * property is logged as a purchase, using the amount and currency parsed from that property's JSON
 * text. Any other event is logged under its id.
 */
package com.ixdaro.analytics.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.ixdaro.analytics.AnalyticsManager;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FacebookAdapter extends AnalyticsBaseAdapter {
    private static final String TAG = "Facebook";

    static {
        // The static block runs once, when the class is first loaded, so registration happens only
        // if something loads this class.
        AnalyticsManager.ins().addAdapter(new FacebookAdapter());
    }

    private AppEventsLogger mLogger;

    @Override
    public void initAnalytics(Activity activity, String params) {
        super.initAnalytics(activity, params);
        if (isDebug) Log.i("AnalyticsManager", "[Facebook] Init Analytics");
        FacebookSdk.setIsDebugEnabled(isDebug);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        mLogger = AppEventsLogger.newLogger(activity.getApplicationContext());
        isInit = true;
    }

    @Override
    public void reportEvent(String eventId, HashMap<String, Object> props) {
        if (!isInit) return;
        if (isDebug) Log.i("AnalyticsManager", "[Facebook - reportEvent] "  + "EventId: " + eventId);
        Bundle parameters = new Bundle();
        // Every value goes through toString, so a null value throws NullPointerException here and
        // numbers reach Facebook as text; the "iap" entry is copied too.
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            parameters.putString(entry.getKey(), entry.getValue().toString());
        }
        if (props.containsKey("iap")) {
            try {
                // The event id is ignored for purchases. The "iap" text must be JSON such as
                // {"amount":1.99,"currency":"USD"}, which gives BigDecimal 1.99 and Currency USD.
                // Bad JSON, a missing field or an unknown ISO 4217 code throws; the exception is
                // caught and printed, and nothing is logged.
                JSONObject iapObj = new JSONObject(props.get("iap").toString());
                double price = iapObj.getDouble("amount");
                String currency = iapObj.getString("currency");
                mLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mLogger.logEvent(eventId, parameters);
        }
    }

    @Override
    public String analyticsName() {
        return TAG;
    }
}
