/*
 * Serves as the base for the app's Robolectric tests. Before each test it turns the plug-in's
 * debug flag on and launches AppActivity through setup, keeping the controller so tests can
 * destroy the activity. Helpers run the main looper now, for a span of time, or until a condition
 * holds, and count log lines by tag and text. Calls records which ad callbacks were answered.
 */
package com.zennerel.block.puzzle.games;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdaro.NativePluginBase;
import com.ixdaro.ad.AdManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// Launches the app as Android does, with the plug-in's debug logs on
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        // Set before setup so that adapters logging during the activity's start do log.
        NativePluginBase.setDebug(true);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void debugOff() {
        // isDebug is static, so it is reset here to keep it from carrying into the next test.
        NativePluginBase.setDebug(false);
    }

    protected static void idle() {
        // Runs only the tasks due at the current looper time; delayed ones wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        // Advances the looper clock and runs delayed tasks, such as retries, that fall due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // runs the main looper until the condition holds, for answers from other threads
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and the
        // caller's asserts then fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    protected static int logged(String tag, String text) {
        int count = 0;
        // Counts substring matches, so one line can be counted under several texts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) count++;
        }
        return count;
    }

    // what an ad callback was answered, in order
    protected static class Calls implements AdManager.AdCallBack {
        final List<String> calls = new ArrayList<>();
        /**
         * Data of the latest finish, replaced by each new one.
         */
        JSONObject finish;

        @Override
        public void onStart(JSONObject data) {
            calls.add("start");
        }

        @Override
        public void onFinish(JSONObject data) {
            calls.add("finish");
            finish = data;
        }

        @Override
        public void onClick(JSONObject data) {
            calls.add("click");
        }
    }
}
