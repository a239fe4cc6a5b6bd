// Stand-in for the support mediarouter library's MediaRouteActionProvider: the action provider a
// menu XML names in app:actionProviderClass; its button selects the first other route matching the
// selector (the stand-in Cast device), or, when such a route is selected, goes back to the default.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.ImageButton;

public class MediaRouteActionProvider extends ActionProvider {

    private final MediaRouter mRouter;
    private MediaRouteSelector mSelector = MediaRouteSelector.EMPTY;

    public MediaRouteActionProvider(Context context) {
        super(context);
        mRouter = MediaRouter.getInstance(context);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) throw new IllegalArgumentException("selector must not be null");
        mSelector = selector;
        refreshVisibility();
    }

    public MediaRouteSelector getRouteSelector() { return mSelector; }

    @Override
    public View onCreateActionView() {
        final ImageButton button = new ImageButton(getContext(), null, android.R.attr.actionButtonStyle);
        button.setImageResource(android.R.drawable.ic_menu_slideshow);
        button.setContentDescription("Cast");
        // Selects the first matching route, or the default, at once; the library's button opens a
        // chooser or controller dialog instead.
        button.setOnClickListener(v -> {
            MediaRouter.RouteInfo target = mRouter.getDefaultRoute();
            if (mRouter.getSelectedRoute().isDefault()) target = firstMatchingRoute();
            if (target != null) mRouter.selectRoute(target);
            v.setActivated(!mRouter.getSelectedRoute().isDefault());
        });
        button.setActivated(!mRouter.getSelectedRoute().isDefault());
        return button;
    }

    private MediaRouter.RouteInfo firstMatchingRoute() {
        for (MediaRouter.RouteInfo route : mRouter.getRoutes()) {
            if (!route.isDefault() && route.matchesSelector(mSelector)) return route;
        }
        return null;
    }

    @Override public boolean overridesItemVisibility() { return true; }

    /** Visible while a route other than the default matches the selector. */
    @Override public boolean isVisible() { return firstMatchingRoute() != null; }
}
