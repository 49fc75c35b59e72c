package com.ixdaro;

import com.unity3d.player.UnityPlayer;

public class NativePluginBase {
    // read by every adapter when it is initialized
    public static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static String getV(int key) {
        return UnityPlayer.currentActivity.getString(key);
    }
}
