/*
 * Launches the game activity, turns debug logs on and initializes the analytics, config, SNS and
 * ad adapters, then shows a banner and a video, reports an event and fetches remote config.
 * Nothing is asserted: every callback prints its data and ShadowLog mirrors the logs to standard
 * output, so the run is read from its output. frame runs the work that the adapters post between
 * steps.
 */
package com.zennerel.block.puzzle.games;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdaro.NativePluginBase;
import com.ixdaro.ad.AdManager;
import com.ixdaro.analytics.AnalyticsManager;
import com.ixdaro.config.ConfigManager;
import com.ixdaro.sns.SNSManager;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Starts the game as Android does, then makes the calls the game's scripts make, printing each answer
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Makes a callback that prints each answer, prefixed with the ad's name.
     */
    private static AdManager.AdCallBack printing(String ad) {
        return new AdManager.AdCallBack() {
            @Override
            public void onStart(JSONObject data) {
                System.out.println(ad + " onStart " + data);
            }

            @Override
            public void onFinish(JSONObject data) {
                System.out.println(ad + " onFinish " + data);
            }

            @Override
            public void onClick(JSONObject data) {
                System.out.println(ad + " onClick " + data);
            }
        };
    }

    // the engine's frames: runs what the main thread has to do
    private static void frame() throws InterruptedException {
        // The pause lets answers from other threads arrive before the main looper runs what they
        // posted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() throws Exception {
        // Set before launch so the activity's own start-up logs print too.
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Set after launch but before the adapters are initialized, which is when each of them
        // reads it.
        NativePluginBase.setDebug(true);
        AnalyticsManager.ins().initAnalytics(activity, "{}");
        ConfigManager.ins().initConfig(activity);
        SNSManager.ins().initSNS(activity);
        AdManager.ins().initAd(activity, "{\"MAX\": {\"appId\": \"max-app\", \"bannerKey\": \"max-banner\","
                + " \"interKey\": \"max-inter\", \"videoKey\": \"max-video\"}, \"Facebook\": {\"appId\": \"fb-app\"}}");
        frame();
        System.out.println("getV(app_name) = " + AppActivity.getV(R.string.app_name));

        AdManager.ins().showBanner(printing("banner"));
        System.out.println("isVideoReady = " + AdManager.ins().isVideoReady());
        AdManager.ins().showVideo(printing("video"));
        frame();

        HashMap<String, Object> props = new HashMap<>();
        props.put("level", 12);
        // Reported with no frame after it; the analytics loggers log it within the call.
        AnalyticsManager.ins().reportEvent("level_complete", props);

        ConfigManager.ins().fetch(new ConfigManager.ConfigCallBack() {
            @Override
            public void onComplete(JSONObject configs) {
                System.out.println("config onComplete " + configs);
            }

            @Override
            public void onFailed() {
                System.out.println("config onFailed");
            }
        });
        // The fetch answers from another thread, so this frame's pause gives it time before the
        // test ends.
        frame();
    }
}
