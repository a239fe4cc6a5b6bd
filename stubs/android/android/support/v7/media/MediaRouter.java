// Stand-in for the support mediarouter library's MediaRouter: one router per application; it
// offers the default (local) route and one stand-in Cast device route, whose extras carry the
// CastDevice. Selecting a route tells the registered callbacks whose selector it matches.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MediaRouter {

    /** Accepted for compatibility: the stand-in routes are always known, no scan is needed. */
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;

    private static final Map<Context, MediaRouter> ROUTERS = new WeakHashMap<>();

    /** Told when a route matching the callback's selector is selected or unselected. */
    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) { }
        public void onRouteUnselected(MediaRouter router, RouteInfo route) { }
    }

    public final class RouteInfo {
        private final Bundle mExtras;
        private final List<String> mCategories;

        RouteInfo(Bundle extras, String... categories) {
            mExtras = extras;
            mCategories = Arrays.asList(categories);
        }

        /** For the Cast route, holds the CastDevice (read it with CastDevice.getFromBundle); else null. */
        public Bundle getExtras() { return mExtras; }
        public boolean isDefault() { return this == mDefaultRoute; }

        /** True when a selector category is one of the route's, or one of them followed by "/...". */
        public boolean matchesSelector(MediaRouteSelector selector) {
            for (String wanted : selector.getControlCategories()) {
                for (String c : mCategories) if (wanted.equals(c) || wanted.startsWith(c + "/")) return true;
            }
            return false;
        }
    }

    private final RouteInfo mDefaultRoute = new RouteInfo(null,
            "android.media.intent.category.LIVE_AUDIO", "android.media.intent.category.LIVE_VIDEO");
    private final RouteInfo mCastRoute;
    private RouteInfo mSelected = mDefaultRoute;
    private final Map<Callback, MediaRouteSelector> mSelectors = new LinkedHashMap<>();

    private MediaRouter() {
        Bundle extras = new Bundle();
        new CastDevice("stand-in-cast-device", "Living Room TV", "Chromecast").putInBundle(extras);
        mCastRoute = new RouteInfo(extras, CastMediaControlIntent.CATEGORY_CAST,
                "android.media.intent.category.REMOTE_PLAYBACK");
    }

    /** The router of the context's application (one per application, so per process). */
    public static MediaRouter getInstance(Context context) {
        // No main-thread check here; the library's getInstance throws IllegalStateException when
        // called off the main thread.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (ROUTERS) {
            MediaRouter router = ROUTERS.get(app);
            if (router == null) ROUTERS.put(app, router = new MediaRouter());
            return router;
        }
    }

    public List<RouteInfo> getRoutes() { return Arrays.asList(mDefaultRoute, mCastRoute); }
    public RouteInfo getDefaultRoute() { return mDefaultRoute; }
    public RouteInfo getSelectedRoute() { return mSelected; }
    public void addCallback(MediaRouteSelector selector, Callback callback) { addCallback(selector, callback, 0); }

    /** Registers the callback, or updates its selector when already registered. */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (selector == null || callback == null) throw new IllegalArgumentException("null selector or callback");
        mSelectors.put(callback, selector);
    }

    /** Unregisters the callback; once none is left the default route is selected again, silently. */
    public void removeCallback(Callback callback) {
        mSelectors.remove(callback);
        // The library keeps the selected route when the last callback is removed.
        if (mSelectors.isEmpty()) mSelected = mDefaultRoute;
    }

    public void selectRoute(RouteInfo route) {
        if (route == null) throw new IllegalArgumentException("route must not be null");
        if (route == mSelected) return;
        RouteInfo old = mSelected;
        mSelected = route;
        for (Map.Entry<Callback, MediaRouteSelector> e : new ArrayList<>(mSelectors.entrySet())) {
            if (old.matchesSelector(e.getValue())) e.getKey().onRouteUnselected(this, old);
        }
        for (Map.Entry<Callback, MediaRouteSelector> e : new ArrayList<>(mSelectors.entrySet())) {
            if (route.matchesSelector(e.getValue())) e.getKey().onRouteSelected(this, route);
        }
    }
}
