// Stand-in for SafeDK (AppLovin's ad-review SDK): its logger.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
