/*
 * Drives a video list view through the bus. viewReady shows the loading state and starts
 * GetVideoListUseCase, whose result or failure comes back as a bus event handled by this
 * presenter. onStart registers with BusProvider's bus and onStop unregisters, so the fetch must be
 * answered between the two for its event to reach this presenter. On success the received list
 * replaces mDataSet and is shown. On failure the view shows its error state.
 */
package tv.talvinix.marodivod.v2.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.v2.commons.BusProvider;
import tv.talvinix.marodivod.v2.domain.GetVideoListUseCase;
import tv.talvinix.marodivod.v2.event.GetVideoListEvent;
import tv.talvinix.marodivod.v2.event.restfailureresponse.GetVideoListFailureEvent;
import tv.talvinix.marodivod.v2.mvp.view.V2VideoListBaseView;

public class HomeVideoListPresenter implements Presenter {

    private static final String TAG = "HomeVideoListPresenter";

    private List<Video> mDataSet = new ArrayList<>();

    private Context context;

    private V2VideoListBaseView<Video> v2VideoListBaseView;

    public HomeVideoListPresenter(Context context, V2VideoListBaseView<Video> v2VideoListBaseView) {
        this.context = context;
        this.v2VideoListBaseView = v2VideoListBaseView;
    }

    @Override
    public void onStart() {
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onLoadData() {
        // Reached from onGetVideoListEvent after mDataSet is replaced. Calling it before any
        // result arrives shows the initial empty list.
        v2VideoListBaseView.hideLoading();
        v2VideoListBaseView.showContent(mDataSet);
    }

    @Override
    public void viewReady() {
        Log.e(TAG, "view is ready");
        // Loading is shown before the request starts. It is hidden only in onLoadData, when a
        // result arrives.
        v2VideoListBaseView.showLoading();
        GetVideoListUseCase getVideoListUseCase = new GetVideoListUseCase();
        getVideoListUseCase.getVideoList(context);
    }

    @Override
    public void loadNewSearchQuery(String searchQuery) {

    }

    /**
     * Récupérer la liste des vidéos reçue via le bus d'évènements
     *
     * @param getVideoListEvent Liste des info sur toutes les vidéos côté API
     */
    @Subscribe
    public void onGetVideoListEvent(GetVideoListEvent getVideoListEvent) {
        mDataSet = getVideoListEvent.getVideoList();
        onLoadData();
    }

    /**
     * En cas d'échec
     *
     * @param event évènement d'échec
     */
    @Subscribe
    public void onGetVideoListFailureEvent(GetVideoListFailureEvent event) {
        v2VideoListBaseView.showError();
    }
}
