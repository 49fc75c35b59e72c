/*
 * Holds one shared instance, whose a(int, Object) passes t, Unity's current activity and o to
 * a_2.meta and returns its result.
 */
package com.welvarix.sys.ces;

import com.unity3d.player.UnityPlayer;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public Object a(int t, Object o) {
        return a_2.meta(t, UnityPlayer.currentActivity, o);
    }
}
