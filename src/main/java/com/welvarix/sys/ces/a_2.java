/*
 * Loads the "nms" native library at class initialization, logging instead of failing if it is
 * absent, and wraps a b_2 call so any throwable yields null.
 */
package com.welvarix.sys.ces;

import android.content.Context;

public final class a_2 {
    public static native Object meta(int i, Context context, Object obj);

    static {
        try {
            System.loadLibrary("nms");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    // each character is XOR-ed with its index
    public static String a1639041684625dc(String s) {
        char[] chars = s.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // XOR is its own inverse, so a second pass restores the input; 'b' (98) at index 1
            // becomes 'c' (99).
            chars[index] ^= index;
        }
        return new String(chars);
    }

    public static Object njss(int t, Object o) {
        Object obj;
        try {
            obj = b_2.a().a(t, o);
        } catch (Throwable th) {
            obj = null;
        }
        return obj;
    }
}
