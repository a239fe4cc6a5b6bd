/*
 * Declares one callback that receives a search query string.
 */
package tv.talvinix.marodivod.v2.ui.fragments.listeners;

public interface SearchVideoCallback {
    void onSearchQuery(String query);
}
