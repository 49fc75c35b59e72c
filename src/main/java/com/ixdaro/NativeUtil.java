/*
 * Static helpers shared by the plugin: a form-encoded HTTP POST run on its own new thread, typed
 * access to one private SharedPreferences file, and detaching a view from its parent. The POST
 * calls its listener on that worker thread, not the main thread, so callers that touch views must
 * switch threads themselves. Preference writes use apply, so later reads see the new values at
 * once while the disk write happens later.
 */
package com.ixdaro;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NativeUtil {
    /**
     * Every preference helper reads and writes this one file, so renaming it loses the values
     * already saved.
     */
    private static final String PREFS_NAME = "native_util";

    public interface OnResponseListener {
        void onSuccess(String res);

        void onError(String err);
    }

    public interface CommonCallback<T> {
        void invoke(T t);
    }

    // POSTs the params form-encoded, answering on a background thread
    public static void postRequest(String url, Map<String, String> params, String charset, OnResponseListener listener) {
        new Thread(() -> {
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Example: {a=1, b=x y} with UTF-8 gives a=1&b=x+y, with pairs in the map's
                    // iteration order.
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                            .append(URLEncoder.encode(entry.getValue(), charset));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(charset));
                }
                int code = conn.getResponseCode();
                // Any status but 200, including other 2xx codes, reaches onError as text such as
                // "HTTP 404", and the body is never read.
                if (code != HttpURLConnection.HTTP_OK) {
                    listener.onError("HTTP " + code);
                    return;
                }
                ByteArrayOutputStream res = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    // Copies the response in 4096-byte chunks until read returns -1 at the end of
                    // the stream.
                    for (int n; (n = in.read(buf)) > 0; ) res.write(buf, 0, n);
                }
                listener.onSuccess(res.toString(charset));
            } catch (Exception e) {
                Log.i("NativeUtil", "postRequest error: " + e);
                // Reached by bad URLs or charsets, 10-second timeouts, I/O failures, a null key or
                // value in params, and even an exception thrown from the listener's own onSuccess.
                listener.onError(e.toString());
            }
        }).start();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void deleteDataforKey(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * Does nothing for a null view or a view without a ViewGroup parent, so it can also be called
     * on a view that was never attached.
     */
    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
