/*
 * Checks how AnalyticsManager forwards events to the Facebook and Firebase loggers, and how
 * ConfigManager fetches remote config, reading results back from the log. Remote values come from
 * the JSON file named by the firebase.remoteconfig.file property, which fetch sets before each
 * request. Revenue events are summed per day and compared with the thresholds in that config, and
 * a threshold event is logged when the sum passes one.
 */
package com.zennerel.block.puzzle.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaro.NativeUtil;
import com.ixdaro.analytics.AnalyticsManager;
import com.ixdaro.config.ConfigManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the adapters stay initialized once they are, so the test before init runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnalyticsConfigTest extends PluginTestBase {
    /**
     * Answers of the latest fetch: the configs as a JSON string, or "failed".
     */
    private final List<String> answers = new ArrayList<>();

    private static HashMap<String, Object> props(String key, Object value) {
        HashMap<String, Object> props = new HashMap<>();
        props.put(key, value);
        return props;
    }

    private void fetch(String file) throws Exception {
        System.setProperty("firebase.remoteconfig.file", file);
        // Clears earlier answers so that await waits for this fetch's answer only.
        answers.clear();
        ConfigManager.ins().fetch(new ConfigManager.ConfigCallBack() {
            @Override
            public void onComplete(JSONObject configs) {
                answers.add(configs.toString());
            }

            @Override
            public void onFailed() {
                answers.add("failed");
            }
        });
        // The answer can arrive from another thread; idle then runs whatever it posted to the main
        // looper.
        await(() -> !answers.isEmpty());
        idle();
    }

    @Test
    public void a_nothingHappensBeforeInit() throws Exception {
        AnalyticsManager.ins().reportEvent("level_up", props("level", 3));
        assertEquals(0, logged("AppEventsLogger", "level_up") + logged("FirebaseAnalytics", "level_up"));
        // A fetch with a null callback before initConfig only logs Not Init.
        ConfigManager.ins().fetch(null);
        assertEquals(1, logged("ConfigManager", "[Google] Not Init"));
    }

    @Test
    public void b_eventsReachBothAnalytics() {
        AnalyticsManager.ins().initAnalytics(activity, "{}");
        // Init sets the Language user property from the default locale.
        assertEquals(1, logged("FirebaseAnalytics", "setUserProperty Language=" + Locale.getDefault()));
        AnalyticsManager.ins().reportEvent("level_up", props("level", 3));
        assertEquals(1, logged("AppEventsLogger", "logEvent level_up Bundle[{level=3}]"));
        assertEquals(1, logged("FirebaseAnalytics", "logEvent level_up Bundle[{level=3}]"));

        // A purchase's iap value is a JSON string, and its amount and currency go to the Facebook
        // purchase log.
        AnalyticsManager.ins().reportEvent("purchase", props("iap", "{\"amount\": 1.99, \"currency\": \"EUR\"}"));
        assertEquals(1, logged("AppEventsLogger", "logPurchase 1.99 EUR"));

        // UserProperty events become Firebase user properties, not logged events.
        AnalyticsManager.ins().reportEvent("UserProperty", props("vip", 2));
        assertEquals(1, logged("FirebaseAnalytics", "setUserProperty vip=2"));
        assertEquals(0, logged("FirebaseAnalytics", "logEvent UserProperty"));
    }

    @Test
    public void c_revenueCrossingAThresholdIsLogged() throws Exception {
        AnalyticsManager.ins().initAnalytics(activity, "{}");
        ConfigManager.ins().initConfig(activity);
        // A config holding only level_count has no revenue thresholds, so revenue is logged
        // without a threshold event.
        File empty = File.createTempFile("remote_config", ".json");
        Files.write(empty.toPath(), "{\"level_count\": 40}".getBytes());
        fetch(empty.getPath());
        AnalyticsManager.ins().reportEvent("iaa_revenue", revenue(0.006));
        assertEquals(1, logged("FirebaseAnalytics", "logEvent iaa_revenue"));
        assertEquals(0, logged("FirebaseAnalytics", "revenue_one_day_top"));

        fetch("stubs/remote_config.json");
        AnalyticsManager.ins().reportEvent("iaa_revenue", revenue(0.01));
        // With the full config, 0.01 passes the 40 percent threshold, which is logged with its
        // value and currency.
        assertEquals(1, logged("FirebaseAnalytics", "logEvent revenue_one_day_top_40_percent Bundle[{value=0.01, currency=USD}]"));
        assertEquals(1, logged("FirebaseAnalytics", "revenue_one_day_top"));
        AnalyticsManager.ins().reportEvent("iaa_revenue", revenue(0.001));
        // A further 0.001 passes no new threshold, so the count stays 1.
        assertEquals(1, logged("FirebaseAnalytics", "revenue_one_day_top"));

        // a new day counts from zero
        NativeUtil.saveLong(activity, "one_day_cum_revenue_updated_at", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        AnalyticsManager.ins().reportEvent("iaa_revenue", revenue(0.025));
        assertEquals(1, logged("FirebaseAnalytics", "logEvent revenue_one_day_top_50_percent"));
        // 4 = the earlier 1 plus 3 from this single report of 0.025, which passes several
        // thresholds at once, including 50 percent.
        assertEquals(4, logged("FirebaseAnalytics", "revenue_one_day_top"));
    }

    /**
     * Builds revenue properties in the shape an ad network reports them, for the iaa_revenue
     * event.
     */
    private static HashMap<String, Object> revenue(double value) {
        HashMap<String, Object> props = props("value", value);
        props.put("currency", "USD");
        props.put("ad_network", "AppLovin");
        props.put("ad_format", "INTER");
        return props;
    }

    @Test
    public void d_fetchAnswersEveryParameterOrFails() throws Exception {
        ConfigManager.ins().initConfig(activity);
        fetch("stubs/remote_config.json");
        JSONObject configs = new JSONObject(answers.get(0));
        // The answer holds all five parameters of the stub file.
        assertEquals(5, configs.length());
        assertEquals("0.05", configs.getString("revenue_top_10_threshold"));

        fetch("stubs/missing.json");
        // A file that does not exist answers onFailed.
        assertTrue(answers.contains("failed"));
    }
}
