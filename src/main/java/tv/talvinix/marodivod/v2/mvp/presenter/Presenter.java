package tv.talvinix.marodivod.v2.mvp.presenter;

/**
 * Lifecycle contract: onStart and onStop pair up, and viewReady triggers the first load.
 */
public interface Presenter {

    void onStart();

    void onStop();

    void onLoadData();

    void viewReady();

    void loadNewSearchQuery(String searchQuery);
}
