/*
 * Shows the most-seen videos in a two- or three-column grid that supports pull-to-refresh, search
 * filtering and tap-to-play. onViewCreated builds the grid and starts loadData. loadData fetches
 * the list from RestRepository off the main thread, keeps it in mDataSet and hands it to the
 * adapter. If the request fails, the progress bar is hidden and a retry card appears, whose button
 * runs the load again. Search queries filter mDataSet by title, and a tap opens the player with
 * the video taken from mDataSet.
 */
package tv.talvinix.marodivod.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.event.RecyclerClickListener;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.service.restservice.RestRepository;
import tv.talvinix.marodivod.ui.adapter.VideoAdapter;
import tv.talvinix.marodivod.utils.CompatibilityUtil;
import tv.talvinix.marodivod.utils.ConnectionChecker;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.ui.activities.V2VideoPlayerActivity;
import tv.talvinix.marodivod.v2.ui.fragments.listeners.SearchVideoCallback;

public class MostSeenFragment extends Fragment implements RecyclerClickListener, SearchVideoCallback {

    /**
     * Column counts used by setupScreenOrientation: NUMBER_OF_COLUMNS for phones,
     * NUMBER_OF_COLUMNS_TABLET when CompatibilityUtil reports a tablet.
     */
    private static final int NUMBER_OF_COLUMNS = 2;
    private static final int NUMBER_OF_COLUMNS_TABLET = 3;
    private static final String TAG = "MOST_SEEN_FRAGMENT_TAG";

    @InjectView(R.id.mostseen_videos_list)
    XRecyclerView mVideoRecyclerView;

    @InjectView(R.id.progress)
    ProgressBar mProgress;

    @InjectView(R.id.rl_retry)
    CardView mRetryLayout;

    VideoAdapter adapter;

    /**
     * The request currently in flight, kept so it can be unsubscribed before a reload and when the
     * view goes away.
     */
    Subscription mVideoSubscriber;

    /**
     * Latest list received from the server; filtering and taps read from it, and each successful
     * load replaces the whole reference rather than appending.
     */
    List<Video> mDataSet = new ArrayList<>();

    RestRepository restRepository;
    /**
     * True when the load was started by pull-to-refresh. The centred progress bar then stays
     * hidden, and the list's refresh header is closed with refreshComplete when the request ends.
     */
    private boolean isRefresh = false;
    GridLayoutManager gridLayoutManager;

    public MostSeenFragment() {
        // Required empty public constructor
        restRepository = new RestRepository();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mostseen, container, false);
        // Fills the @InjectView fields from v, so they are set before onViewCreated uses them.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupRecycleView, because it creates the gridLayoutManager that
        // setupRecycleView passes to setLayoutManager.
        setupScreenOrientation();
        setupRecycleView();
        showLoading();
        loadData();
    }

    @Override
    public void onDestroyView() {
        // The request of the view that goes is cancelled; onViewCreated loads again for a new one.
        if (mVideoSubscriber != null) mVideoSubscriber.unsubscribe();
        super.onDestroyView();
    }

    private void setupRecycleView(){
        mVideoRecyclerView.setLayoutManager(gridLayoutManager);
        mVideoRecyclerView.setItemAnimator(new FadeInAnimator());
        adapter = new VideoAdapter(getActivity(), mDataSet, this);
        ScaleInAnimationAdapter scale = new ScaleInAnimationAdapter(adapter);
        // Each item scales in over 1000 ms with an overshoot, and only the first time it is bound,
        // so scrolling back does not replay the animation.
        scale.setDuration(1000);
        scale.setInterpolator(new OvershootInterpolator());
        scale.setFirstOnly(true);
        mVideoRecyclerView.setAdapter(scale);
        mVideoRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // When offline, no request is made; the header is closed at once so it does not
                // keep spinning, and a snackbar explains why.
                if(ConnectionChecker.isConnected(getActivity())){
                    isRefresh = true;
                    loadData();
                } else {
                    mVideoRecyclerView.refreshComplete();
                    Snackbar.make(mVideoRecyclerView, "Vous n'êtes pas connecté à internet", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLoadMore() {
                // Paging is not supported, so the footer is closed immediately after each
                // load-more trigger.
                mVideoRecyclerView.loadMoreComplete();
            }
        });
    }

    private void setupScreenOrientation(){
        if(CompatibilityUtil.isTablet(getActivity())){
            gridLayoutManager = new GridLayoutManager(getActivity(), NUMBER_OF_COLUMNS_TABLET);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), NUMBER_OF_COLUMNS);
        }
    }


    private void loadData() {

        if(isRefresh){
            Log.e(TAG, "this is a refresh");
        }
        showLoading();
        // A reload replaces the request still running, so the old one is cancelled first.
        if (mVideoSubscriber != null) mVideoSubscriber.unsubscribe();
        mVideoSubscriber = restRepository.getMostSeenVideos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(videos -> {
                    mDataSet = videos;
                    return videos;
                })
                .subscribe(new Subscriber<List<Video>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        if (isRefresh) {
                            mVideoRecyclerView.refreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError ends the stream without onCompleted, so a failed refresh closes
                        // the header here; showError hides the spinner.
                        Toast.makeText(getActivity(), "Erreur de chargement des videos", Toast.LENGTH_SHORT).show();
                        if (isRefresh) {
                            mVideoRecyclerView.refreshComplete();
                        }
                        showError();
                    }

                    @Override
                    public void onNext(List<Video> videos) {
                        // Passes mDataSet, which map has just set to this same list.
                        showData(mDataSet);
                    }


                });
    }

    private void showData(List<Video> videos) {
        if (isRefresh) {
            Log.e(TAG, "this is a refresh");
        }
        mVideoRecyclerView.setVisibility(View.VISIBLE);
        adapter.setVideos(videos);
    }

    private void showError() {
        hideLoading();
        mRetryLayout.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        mRetryLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        // During a refresh the pull header already shows progress, so the centred bar is not shown
        // as well.
        if (!isRefresh) mProgress.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mProgress.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_retry)
    public void reloadData() {
        // Hides the retry card before reloading; loadData then brings the progress bar back unless
        // this is a refresh.
        hideError();
        loadData();
    }

    @Override
    public void onElementClick(int position) {

        Intent intent = new Intent(getActivity(), V2VideoPlayerActivity.class);
        // The adapter reports the index in its full list, which is mDataSet, the unfiltered list,
        // so a tap after a search still opens the tapped video.
        intent.putExtra(Const.VIDEO_KEY, mDataSet.get(position));
        startActivity(intent);
    }

    @Override
    public void onSearchQuery(String query) {

        // Filters mDataSet only when it holds a list, so no search runs against a null list.
        if(mDataSet != null){
            final List<Video> filteredVideos = filter(mDataSet, query);
            if (adapter != null) {
                adapter.animateTo(filteredVideos);
                // Jumps to the top so the first remaining match is visible after the list changes.
                mVideoRecyclerView.scrollToPosition(0);
            } else {
                Log.e(TAG, "Adapter is null");
            }
        }
    }

    private List<Video> filter(List<Video> videos, String query) {
        // Matching ignores case because both the query and each title are lowercased. For example,
        // "cat" matches "Black CAT". An empty query is contained in every title, so it keeps the
        // full list in order.
        query = query.toLowerCase();

        List<Video> filteredModelList = new ArrayList<>();
        for (Video video : videos) {
            final String text = video.getTitle().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(video);
            }
        }
        // No match: fall back to the full list
        if(filteredModelList.isEmpty()) filteredModelList = mDataSet;
        return filteredModelList;
    }
}
