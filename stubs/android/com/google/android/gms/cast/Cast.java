// Stand-in for Google Play services' Cast entry point: Cast.API for a GoogleApiClient and
// Cast.CastApi, which "launches" the receiver app at once and keeps message channel registrations.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class Cast {

    /** In a connection hint: the receiver app stopped while the connection was suspended. */
    public static final String EXTRA_APP_NO_LONGER_RUNNING = "com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING";

    public static final Api<CastOptions> API = new Api<>("Cast.API");

    public static final CastApi CastApi = new CastApiImpl();

    private Cast() { }

    /** Told about the receiver app's state; nothing calls these here, as no receiver is reached. */
    public static class Listener {
        public void onApplicationStatusChanged() { }
        public void onApplicationDisconnected(int statusCode) { }
        public void onVolumeChanged() { }
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public interface ApplicationConnectionResult extends Result {
        ApplicationMetadata getApplicationMetadata();
        String getApplicationStatus();
        String getSessionId();
        boolean getWasLaunched();
    }

    public static final class CastOptions {
        final CastDevice mDevice;
        final Listener mListener;

        private CastOptions(CastDevice device, Listener listener) { mDevice = device; mListener = listener; }

        public static Builder builder(CastDevice device, Listener listener) { return new Builder(device, listener); }

        public static final class Builder {
            private final CastOptions mOptions;

            private Builder(CastDevice device, Listener listener) { mOptions = new CastOptions(device, listener); }
            public CastOptions build() { return mOptions; }
        }
    }

    public interface CastApi {
        PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId,
                boolean relaunchIfRunning);

        PendingResult<Status> stopApplication(GoogleApiClient client);

        void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks)
                throws IOException;

        void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException;
    }

    /** Per API client: the running receiver app, its session, and the registered message channels. */
    private static final class Session implements ApplicationConnectionResult {
        String appId;
        String sessionId;
        boolean launched;
        final Map<String, MessageReceivedCallback> channels = new HashMap<>();

        /**
         * The name repeats the app id and the status is a fixed "Ready"; the library reports what
         * the receiver app gives.
         */
        @Override public ApplicationMetadata getApplicationMetadata() { return new ApplicationMetadata(appId, appId); }
        @Override public String getApplicationStatus() { return "Ready"; }
        @Override public String getSessionId() { return sessionId; }
        @Override public boolean getWasLaunched() { return launched; }
        @Override public Status getStatus() { return Status.SUCCESS; }
    }

    private static final Map<GoogleApiClient, Session> SESSIONS = new WeakHashMap<>();

    /** The client's session; the client must be connected. */
    private static Session session(GoogleApiClient client) {
        if (client == null || !client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        synchronized (SESSIONS) {
            Session s = SESSIONS.get(client);
            if (s == null) SESSIONS.put(client, s = new Session());
            return s;
        }
    }

    /** True when the client is connected, an app runs and a callback is registered for the namespace. */
    static boolean isChannelOpen(GoogleApiClient client, String namespace) {
        if (client == null || !client.isConnected()) return false;
        Session s = session(client);
        return s.appId != null && s.channels.containsKey(namespace);
    }

    private static final class CastApiImpl implements CastApi {
        @Override
        public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String appId,
                boolean relaunchIfRunning) {
            Session s = session(client);
            if (!client.hasConnectedApi(API) || appId == null) throw new IllegalArgumentException("no Cast.API or app id");
            // Any app id launches at once with a new random session id, and the result always
            // succeeds; the library asks the receiver, and the launch can fail.
            s.launched = relaunchIfRunning || !appId.equals(s.appId);
            if (s.launched) { s.appId = appId; s.sessionId = UUID.randomUUID().toString(); }
            return new PendingResult<ApplicationConnectionResult>(s);
        }

        @Override
        public PendingResult<Status> stopApplication(GoogleApiClient client) {
            Session s = session(client);
            s.appId = null;
            s.sessionId = null;
            return new PendingResult<>(Status.SUCCESS);
        }

        @Override
        public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback cb) {
            session(client).channels.put(namespace, cb);
        }

        @Override
        public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) {
            session(client).channels.remove(namespace);
        }
    }
}
