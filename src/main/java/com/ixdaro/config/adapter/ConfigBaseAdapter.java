/*
 * Base for one config source: initConfig stores only the activity and the global debug flag,
 * leaving isInit false and configCallBack unset for subclasses to manage.
 */
package com.ixdaro.config.adapter;

import android.app.Activity;

import com.ixdaro.NativePluginBase;
import com.ixdaro.config.ConfigManager;

public abstract class ConfigBaseAdapter {
    protected Activity mActivity;
    protected boolean isDebug = false;
    protected boolean isInit = false;
    protected ConfigManager.ConfigCallBack configCallBack;

    public void initConfig(Activity activity) {
        isDebug = NativePluginBase.isDebug;
        mActivity = activity;
    }

    public abstract void fetch(ConfigManager.ConfigCallBack callBack);

    public abstract String configName();
}
