/*
 * Singleton that relays initialization and fetch requests to every registered config adapter in
 * order. fetch hands the same callback to each adapter, so with two adapters the caller may get
 * onComplete or onFailed twice.
 */
package com.ixdaro.config;

import android.app.Activity;
import android.util.Log;

import com.ixdaro.config.adapter.ConfigBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConfigManager {
    private static final ConfigManager sInstance = new ConfigManager();

    private final List<ConfigBaseAdapter> mAdapters = new ArrayList<>();

    public static ConfigManager ins() {
        return sInstance;
    }

    public void addAdapter(ConfigBaseAdapter adapter) {
        mAdapters.add(adapter);
    }

    public void initConfig(Activity activity) {
        Log.i("ConfigManager", "initConfig");
        for (ConfigBaseAdapter adapter : mAdapters) adapter.initConfig(activity);
    }

    public void fetch(ConfigCallBack callBack) {
        // With no adapters registered, the callback never fires.
        for (ConfigBaseAdapter adapter : mAdapters) adapter.fetch(callBack);
    }

    public interface ConfigCallBack {
        void onComplete(JSONObject configs);

        void onFailed();
    }
}
