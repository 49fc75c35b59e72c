/*
 * Registers with the config manager when the class loads, fetches Firebase Remote Config values
 * and hands them to a callback as a JSONObject of strings. initConfig must run before fetch: it
 * sets a one-hour minimum fetch interval and sets isInit. A fetch before that logs a message and
 * returns without calling the callback. fetch stores its callback in the shared configCallBack
 * field, so a later fetch replaces the callback that an earlier pending fetch will call.
 */
package com.ixdaro.config.adapter;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.ixdaro.config.ConfigManager;

import java.util.Map;

import org.json.JSONObject;

public class GoogleAdapter extends ConfigBaseAdapter {
    private static final String TAG = "Google";

    static {
        ConfigManager.ins().addAdapter(new GoogleAdapter());
    }

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void initConfig(Activity activity) {
        super.initConfig(activity);
        if (isDebug) Log.i("ConfigManager", "[Google] initConfig");
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings config = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60 * 60)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(config);
        // isInit is set right after the settings are requested, without waiting for that async
        // call to finish.
        isInit = true;
    }

    @Override
    public void fetch(ConfigManager.ConfigCallBack callBack) {
        if (isDebug) Log.i("ConfigManager", "[Google] fetch");
        if (!isInit) {
            Log.i("ConfigManager", "[Google] Not Init");
            return;
        }
        // Both listeners read this field when they run, not the argument passed to this call.
        this.configCallBack = callBack;
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // A failed task returns here, and the failure listener calls onFailed. A
                        // successful task is handled even when nothing new was activated, for
                        // example when cached values are still within the one-hour interval.
                        if (!task.isSuccessful()) return;
                        try {
                            JSONObject tmpConfigsObj = new JSONObject();
                            // getAll merges activated, default and static values. asString turns
                            // each into text, so a number arrives as "3600" and a boolean as
                            // "true".
                            Map<String, FirebaseRemoteConfigValue> configs = mFirebaseRemoteConfig.getAll();
                            for (Map.Entry<String, FirebaseRemoteConfigValue> entry : configs.entrySet()) {
                                String key = entry.getKey();
                                String value = entry.getValue().asString();
                                tmpConfigsObj.put(key, value);
                            }
                            if (configCallBack != null) {
                                configCallBack.onComplete(tmpConfigsObj);
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (configCallBack != null) {
                    configCallBack.onFailed();
                }
            }
        });
    }

    @Override
    public String configName() {
        return TAG;
    }
}
