// Stand-in for Google Play services' GoogleApiClient: there is no service to reach, so connect()
// succeeds at once and calls onConnected on the registered callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient mClient = new GoogleApiClient();

        public Builder(Context context) { }
        public <O> Builder addApi(Api<O> api, O options) { mClient.mApis.add(api); return this; }
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) { mClient.mCallbacks.add(callbacks); return this; }
        /** Kept for the API's shape: connecting never fails here. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) { return this; }
        public GoogleApiClient build() { return mClient; }
    }

    private final List<Api<?>> mApis = new ArrayList<>();
    private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
    private boolean mConnected;

    private GoogleApiClient() { }

    public void connect() {
        if (mConnected) return;
        mConnected = true;
        // onConnected runs inside connect, on the caller's thread, with a null hint; the library
        // connects in the background and reports later.
        for (ConnectionCallbacks c : new ArrayList<>(mCallbacks)) c.onConnected(null);
    }

    public void disconnect() { mConnected = false; }
    public boolean isConnected() { return mConnected; }
    public boolean hasConnectedApi(Api<?> api) { return mConnected && mApis.contains(api); }
}
