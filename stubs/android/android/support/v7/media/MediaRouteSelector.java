// Stand-in for the support mediarouter library's MediaRouteSelector: the control categories a
// route must support to be offered.
package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Equality is identity here, unlike the support library, where selectors with equal categories are
 * equal.
 */
public final class MediaRouteSelector {

    public static final MediaRouteSelector EMPTY = new MediaRouteSelector(new ArrayList<String>());

    private final List<String> mCategories;

    private MediaRouteSelector(List<String> categories) { mCategories = Collections.unmodifiableList(categories); }
    public List<String> getControlCategories() { return mCategories; }

    public static final class Builder {
        private final List<String> mCategories = new ArrayList<>();

        public Builder addControlCategory(String category) {
            if (category == null) throw new IllegalArgumentException("category must not be null");
            if (!mCategories.contains(category)) mCategories.add(category);
            return this;
        }

        public MediaRouteSelector build() { return new MediaRouteSelector(new ArrayList<>(mCategories)); }
    }
}
