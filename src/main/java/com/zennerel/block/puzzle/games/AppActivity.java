/*
 * Game activity built on MainActivity that passes value lookups straight to NativePluginBase and
 * forces the plugin and the ad, sns, analytics and config adapter classes to initialize.
 */
package com.zennerel.block.puzzle.games;

import androidx.annotation.Keep;

import com.ixdaro.MainActivity;
import com.ixdaro.NativePluginBase;
import com.ixdaro.ad.adapter.AdBaseAdapter;
import com.ixdaro.ad.adapter.FacebookAdapter;
import com.ixdaro.ad.adapter.MAXAdapter;
import com.ixdaro.analytics.adapter.AnalyticsBaseAdapter;
import com.ixdaro.config.adapter.ConfigBaseAdapter;
import com.ixdaro.sns.adapter.GoogleAdapter;
import com.ixdaro.sns.adapter.SNSBaseAdapter;

@Keep
public class AppActivity extends MainActivity {
    public static String getV(int key) {
        return NativePluginBase.getV(key);
    }

    // forces the class to be loaded and initialized; a missing class is ignored
    private static void load(Class<?> c) {
        try {
            // Class.forName with the default overload runs the class's static initializers, which
            // merely naming a class literal does not.
            Class.forName(c.getName());
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * AppApplication.onCreate calls this, so the listed static initializers run in list order once
     * the application is created.
     */
    public static void loadAll() {
        load(NativePluginBase.class);
        load(AdBaseAdapter.class);
        load(FacebookAdapter.class);
        load(MAXAdapter.class);
        load(com.ixdaro.sns.adapter.FacebookAdapter.class);
        load(GoogleAdapter.class);
        load(SNSBaseAdapter.class);
        load(AnalyticsBaseAdapter.class);
        load(com.ixdaro.analytics.adapter.FacebookAdapter.class);
        load(com.ixdaro.analytics.adapter.GoogleAdapter.class);
        load(ConfigBaseAdapter.class);
        load(com.ixdaro.config.adapter.GoogleAdapter.class);
    }
}
