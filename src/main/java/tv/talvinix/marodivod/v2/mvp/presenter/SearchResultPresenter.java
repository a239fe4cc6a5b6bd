/*
 * Loads the most-seen videos and shows those whose titles contain the search query, ignoring case.
 * onStart reads the query from the launching intent and, if it is present and non-empty, sets the
 * activity title and calls onLoadData. loadNewSearchQuery reloads with a new query. Each load
 * fetches the full list again, keeps it in mDataSet and filters it into videosFiltered, which
 * onElementClick indexes to open the player. onSearchQuery refilters the kept mDataSet locally
 * without a new request, and onStop cancels any request still running.
 */
package tv.talvinix.marodivod.v2.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.talvinix.marodivod.event.RecyclerClickListener;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.service.restservice.RestRepository;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.mvp.view.V2VideoListBaseView;
import tv.talvinix.marodivod.v2.ui.activities.SearchResultActivity;
import tv.talvinix.marodivod.v2.ui.activities.V2VideoPlayerActivity;
import tv.talvinix.marodivod.v2.ui.fragments.listeners.SearchVideoCallback;

public class SearchResultPresenter implements Presenter,
        RecyclerClickListener, SearchVideoCallback {

    private static final String TAG = "SEARCH_RESULT_PRESENTER_TAG";
    /**
     * Holds the last unfiltered list from the server. It starts empty and is replaced during each
     * load, before filtering.
     */
    private List<Video> mDataSet = new ArrayList<>();
    Subscription mVideoSubscriber;
    RestRepository restRepository;
    private Context context;
    private V2VideoListBaseView<Video> searchResultView;
    private String mSearchQuery;
    private Intent intent;
    List<Video> videosFiltered;

    public SearchResultPresenter(Context context,
                                 V2VideoListBaseView<Video> searchResultView, Intent intent) {
        this.context = context;
        this.searchResultView = searchResultView;
        restRepository = new RestRepository();
        this.intent = intent;
    }

    /**
     * The 27-character TAG exceeds the 23-character limit that lint checks for log tags, so that
     * warning is suppressed here.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onStart() {
        // Get the query from the intent extras
        if (intent.getExtras() != null && intent.getExtras().getString(
                Const.SEARCH_QUERY) != null) {
            mSearchQuery = intent.getExtras().getString(
                    Const.SEARCH_QUERY);
            // Only a non-empty query triggers a load. The cast below requires the view to be a
            // SearchResultActivity, and any other V2VideoListBaseView would throw
            // ClassCastException.
            if (!mSearchQuery.isEmpty()) {
                ((SearchResultActivity) searchResultView).setTitle(
                        "Recherche : " + "\"" + mSearchQuery + "\"");
                onLoadData();
            }
            else {
                Log.e(TAG, "search query is empty");
            }
        }
        else {
            Log.e(TAG, "intent extras is null or search query extras is null");
        }

    }

    @Override
    public void onStop() {
        // The null check covers a stop before any load has started. Unsubscribing keeps a late
        // result from reaching the view after stop.
        if (mVideoSubscriber != null && !mVideoSubscriber.isUnsubscribed()) {
            mVideoSubscriber.unsubscribe();
        }
    }


    @Override
    public void onLoadData() {
        // Loading is hidden only in onCompleted. The error path calls showError instead.
        searchResultView.showLoading();

        // A new query cancels the request still running before replacing mVideoSubscriber. The
        // request runs on the io scheduler, and its results are delivered on the main thread so
        // the view can be updated.
        if (mVideoSubscriber != null) mVideoSubscriber.unsubscribe();
        mVideoSubscriber = restRepository.getMostSeenVideos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(videos -> {
                    // This step runs on the main thread because it comes after observeOn, so
                    // mDataSet is written on the thread where onSearchQuery reads it. The list
                    // passes through unchanged.
                    mDataSet = videos;
                    return videos;
                })
                .subscribe(new Subscriber<List<Video>>() {
                    @Override
                    public void onCompleted() {
                        // Runs only on normal completion, after onNext, and not after onError.
                        searchResultView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        searchResultView.showError();
                    }

                    @Override
                    public void onNext(List<Video> videos) {
                        // videosFiltered is set here and in onSearchQuery, so onElementClick
                        // before either would hit null.
                        videosFiltered = getFilteredVideoList(videos, mSearchQuery);
                        // Example: the query cat against the titles Catwalk and Dog keeps only
                        // Catwalk, which is shown. With no match the list is empty and the
                        // placeholder appears.
                        if (!videosFiltered.isEmpty()) {
                            searchResultView.showContent(videosFiltered);
                        } else {
                            searchResultView.showPlaceholder();
                        }
                    }
                });
    }

    @Override
    public void viewReady() {

    }

    @Override
    public void loadNewSearchQuery(String searchQuery) {
        // The new query replaces the stored one, so the filter in onNext uses it. onLoadData
        // cancels any earlier request first.
        mSearchQuery = searchQuery;
        onLoadData();
    }

    /**
     * Keeps each video whose lower-cased title contains the lower-cased query, in the original
     * order. An empty query keeps every video, and a null query or title throws
     * NullPointerException. Lower-casing uses the default locale.
     */
    public List<Video> getFilteredVideoList(List<Video> videos, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        final List<Video> videosListFiltered = new ArrayList<>();
        for (Video model : videos) {
            final String text = model.getTitle().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                videosListFiltered.add(model);
            }
        }
        return videosListFiltered;
    }

    @Override
    public void onElementClick(int position) {
        // Opens the player with the video at this position in videosFiltered, passed as the
        // VIDEO_KEY extra. A position outside that list throws IndexOutOfBoundsException.
        Intent intent = new Intent(context, V2VideoPlayerActivity.class);
        intent.putExtra(Const.VIDEO_KEY, videosFiltered.get(position));
        context.startActivity(intent);
    }

    @Override
    public void onSearchQuery(String searchQuery) {
        if (mDataSet != null) {
            // Clicks index the shown list, so it becomes the list that onElementClick reads.
            videosFiltered = filter(mDataSet, searchQuery);
            searchResultView.filterList(videosFiltered);
        }
    }

    /**
     * Filtrage
     *
     * @param models Liste de vidéos à soumettre au filtrage
     * @param query  La chaine recherchée
     * @return Une liste correspondant au filtre appliqué
     */

    private List<Video> filter(List<Video> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        List<Video> filteredModelList = new ArrayList<>();
        for (Video model : models) {
            final String text = model.getTitle().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        // Unlike getFilteredVideoList, a query with no match returns mDataSet itself, so the full
        // list is shown instead of an empty one. Example: the query xyz against Catwalk and Dog
        // returns both.
        if (filteredModelList.isEmpty()) {
            filteredModelList = mDataSet;
        }
        return filteredModelList;
    }
}
