/*
 * Fetches the most-seen videos from the REST repository off the main thread and shows the first 4
 * on a phone or 6 on a tablet in a grid, opening the player when one is tapped. The views and
 * adapter are set up in onViewCreated, the fetch starts in onActivityCreated, and onStop cancels a
 * fetch still running. mDataSet keeps the whole fetched list, and the grid shows a prefix of it in
 * the same order. The retry button starts the fetch again.
 */
package tv.talvinix.marodivod.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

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
import tv.talvinix.marodivod.ui.base.VideoListBaseView;
import tv.talvinix.marodivod.utils.CompatibilityUtil;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.ui.activities.V2VideoPlayerActivity;

public class RecommandedVideosFragment extends Fragment implements VideoListBaseView,
        RecyclerClickListener {

    @InjectView(R.id.recommanded_videos_list)
    RecyclerView mVideoRecyclerView;

    @InjectView(R.id.progress)
    ProgressBar mProgress;

    @InjectView(R.id.rl_retry)
    CardView mRetryLayout;

    GridLayoutManager gridLayoutManager;
    VideoAdapter adapter;

    /**
     * Kept so onStop can cancel a fetch still in flight.
     */
    Subscription mVideoSubscriber;
    /**
     * Full fetched list; the adapter starts with this empty list and later gets a trimmed copy
     * from showData.
     */
    List<Video> mDataSet = new ArrayList<>();

    private static final int NUMBER_OF_COLUMNS = 2;
    private static final int NUMBER_OF_COLUMNS_TABLET = 3;

    RestRepository restRepository = new RestRepository();

    public static RecommandedVideosFragment newInstance() {
        return new RecommandedVideosFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recommended, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupScreenOrientation();
        setupRecycleView();
        showLoading();
    }

    /**
     * Fetching here means the views and adapter built in onViewCreated already exist when results
     * arrive.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {
        showLoading();
        // The request runs on the io scheduler; observeOn moves the map and every subscriber
        // callback to the main thread, where they may touch views. The map stores the full list
        // before onNext draws it.
        mVideoSubscriber = restRepository.getMostSeenVideos().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(videos -> {
                    mDataSet = videos;
                    return videos;
                })
                .subscribe(new Subscriber<List<Video>>() {
            @Override
            public void onCompleted() {
                // Only the success path hides the progress bar here; the error path hides it
                // through showError.
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), "Erreur de chargement des videos", Toast.LENGTH_SHORT).show();
                showError();
            }

            @Override
            public void onNext(List<Video> videos) {
                // mDataSet is the list the map just stored, so it equals the emitted videos.
                showData(mDataSet);
            }
        });
    }
    private void setupRecycleView() {
        mVideoRecyclerView.setLayoutManager(gridLayoutManager);
        mVideoRecyclerView.setItemAnimator(new FadeInAnimator());
        adapter = new VideoAdapter(getActivity(), mDataSet, this);
        mVideoRecyclerView.setAdapter(adapter);
    }

    private void setupScreenOrientation() {
        if (CompatibilityUtil.isTablet(getActivity())) {
            gridLayoutManager = new GridLayoutManager(getActivity(), NUMBER_OF_COLUMNS_TABLET);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), NUMBER_OF_COLUMNS);
        }
    }

    @Override
    public void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showContent(List data) {
    }

    /**
     * Example: 10 videos on a phone show the first 4, and 3 videos on a tablet show all 3, because
     * the loop stops at whichever limit comes first.
     */
    private void showData(List<Video> videos) {
        List<Video> videoFiltered = new ArrayList<>();
        int count;
        if (CompatibilityUtil.isTablet(getActivity())) {
            count = 6;
        } else {
            count = 4;
        }
        for (int i = 0; i < count && i < videos.size(); i++) {
            videoFiltered.add(videos.get(i));
        }
        adapter.setVideos(videoFiltered);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        hideLoading();
        mRetryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        mRetryLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_retry)
    @Override
    public void reloadData() {
        hideError();
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling stops callbacks from touching views after the fragment stops; a fetch cut off
        // this way starts again only through retry or a new onActivityCreated.
        if (mVideoSubscriber != null && !mVideoSubscriber.isUnsubscribed()) {
            mVideoSubscriber.unsubscribe();
        }
    }

    @Override
    public void onElementClick(int position) {
        // The position indexes mDataSet, which matches the grid because the grid shows its first
        // items in order. The whole Video goes as one extra, so it must be a type that an intent
        // extra accepts.
        Intent i = new Intent(getActivity(), V2VideoPlayerActivity.class);
        i.putExtra(Const.VIDEO_KEY, mDataSet.get(position));
        startActivity(i);
    }
}
