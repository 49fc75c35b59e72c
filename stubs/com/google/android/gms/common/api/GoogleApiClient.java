// Stand-in for Google Sign-In (sign-in service): the client of Play services; connecting answers on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps Builder's options and reports connected once connect's task runs on the main looper.
 */
public class GoogleApiClient {
    private final Map<Api<?>, Object> mApis;
    private final ConnectionCallbacks mConnectionCallbacks;
    private boolean mConnected;

    private GoogleApiClient(Builder builder) {
        mApis = builder.mApis;
        mConnectionCallbacks = builder.mConnectionCallbacks;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public Object getApiOptions(Api<?> api) {
        return mApis.get(api);
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void connect() {
        // Always succeeds here, unlike Play services, where connecting can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            mConnected = true;
            if (mConnectionCallbacks != null) mConnectionCallbacks.onConnected(null);
        });
    }

    public static class Builder {
        private final Map<Api<?>, Object> mApis = new HashMap<>();
        private ConnectionCallbacks mConnectionCallbacks;

        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            mApis.put(api, options);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mConnectionCallbacks = callbacks;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
