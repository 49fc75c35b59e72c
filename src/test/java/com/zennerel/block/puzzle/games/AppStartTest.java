/*
 * Launches the game activity and checks that the application class and every ad, analytics, config
 * and SNS adapter start. It also checks that turning debug off silences the init logs, and that
 * the activity passes activity results and destroy on to the adapters.
 */
package com.zennerel.block.puzzle.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixdaro.NativePluginBase;
import com.ixdaro.ad.AdManager;
import com.ixdaro.analytics.AnalyticsManager;
import com.ixdaro.config.ConfigManager;
import com.ixdaro.sns.SNSManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends PluginTestBase {

    /**
     * Empty MAX and Facebook entries are enough for their init logs, without any ad keys.
     */
    private void initAll() {
        AdManager.ins().initAd(activity, "{\"MAX\": {}, \"Facebook\": {}}");
        AnalyticsManager.ins().initAnalytics(activity, "{}");
        ConfigManager.ins().initConfig(activity);
        SNSManager.ins().initSNS(activity);
    }

    @Test
    public void launchRegistersEveryAdapter() {
        // The application class is created before the activity and logs its SafeDK hook once.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertEquals(1, logged("SafeDK", "appClassOnCreateBefore"));
        initAll();
        assertEquals(1, logged("AdManager", "[MAX] Init Ad"));
        assertEquals(1, logged("AdManager", "[Facebook] Init Ad"));
        assertEquals(1, logged("AnalyticsManager", "[Facebook] Init Analytics"));
        assertEquals(1, logged("AnalyticsManager", "[Google] Init Analytics"));
        assertEquals(1, logged("ConfigManager", "[Google] initConfig"));
        assertEquals(1, logged("SNSManager", "[Facebook] initSNS"));
        assertEquals(1, logged("SNSManager", "[Google] initSNS"));
    }

    @Test
    public void debugOffKeepsTheAdaptersQuiet() {
        // isDebug is read when each adapter is initialized, so turning it off before initAll
        // silences the init logs.
        NativePluginBase.setDebug(false);
        initAll();
        assertEquals(0, logged("AdManager", "Init Ad"));
        assertEquals(0, logged("SNSManager", "] initSNS"));
        assertEquals(0, logged("AnalyticsManager", "] Init Analytics"));
    }

    @Test
    public void mainActivityIsTheEngineActivityAndHandsOnResultsAndDestroy() {
        // The launched activity is registered as UnityPlayer.currentActivity, the activity that
        // NativePluginBase.getV reads strings from.
        assertSame(activity, UnityPlayer.currentActivity);
        initAll();
        Intent request = new Intent("some.request");
        activity.startActivityForResult(request, 1);
        // A result delivered to the activity reaches the onActivityResult of both SNS adapters.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertEquals(1, logged("SNSManager", "[Facebook] onActivityResult"));
        assertEquals(1, logged("SNSManager", "[Google] onActivityResult"));
        // Destroying the activity passes onDestroy to both ad adapters.
        controller.destroy();
        assertEquals(1, logged("AdManager", "[MAX] onDestroy"));
        assertEquals(1, logged("AdManager", "[Facebook] onDestroy"));
    }

    @Test
    public void getVAnswersTheStringResource() {
        // getV answers the string of a resource id.
        assertEquals("Block Puzzle", AppActivity.getV(R.string.app_name));
    }
}
