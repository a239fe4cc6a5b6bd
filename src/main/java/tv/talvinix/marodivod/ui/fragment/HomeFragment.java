/*
 * Home screen that shows one featured video as a tappable header above a grid of videos, with
 * pull-to-refresh, retry and title search. Loading is chained: loadOndisplayVideo fetches the
 * featured video, and its onNext fills the header and then calls loadData for the list, whose
 * onNext hands mDataSet to the adapter. isRefresh is set by a pull-to-refresh and changes three
 * steps: no spinner, no second header added, and refreshComplete called when a request ends.
 * mDataSet is the shared list that clicks, searches and the adapter read. mVideoSubscriber holds
 * the request started last, so onDestroyView can cancel it.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.event.RecyclerClickListener;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.model.VideoData;
import tv.talvinix.marodivod.service.restservice.RestRepository;
import tv.talvinix.marodivod.ui.adapter.VideoAdapter;
import tv.talvinix.marodivod.utils.CompatibilityUtil;
import tv.talvinix.marodivod.utils.ConnectionChecker;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.ui.activities.V2VideoPlayerActivity;
import tv.talvinix.marodivod.v2.ui.fragments.listeners.SearchVideoCallback;

public class HomeFragment extends Fragment implements RecyclerClickListener, SearchVideoCallback {
    private static final String TAG = "HOME_FRAGMENT_TAG";
    private static final int NUMBER_OF_COLUMNS = 2;
    private static final int NUMBER_OF_COLUMNS_TABLET = 3;

    @InjectView(R.id.home_videos_list)
    XRecyclerView mVideoRecyclerView;
    @InjectView(R.id.progress)
    ProgressBar mProgress;
    @InjectView(R.id.rl_retry)
    CardView mRetryLayout;

    /**
     * Inflated once per view in onCreateView and added to the list only when setupHeader runs with
     * isRefresh false.
     */
    View header;

    /**
     * Replaced by each list that loadData delivers; onElementClick and filter read it, so
     * positions refer to the last loaded list.
     */
    private List<Video> mDataSet = new ArrayList<>();
    private RestRepository restRepository = new RestRepository();
    private Subscription mVideoSubscriber;
    private VideoAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private int mCurrentPage = 0;
    private int mNextPage = 1;
    /**
     * Becomes true after a pull-to-refresh, and only onViewCreated sets it back to false.
     */
    private boolean isRefresh = false;
    private Video onDisplayVideo;
    private VideoData mVideoData;

    /**
     * Builds the fragment with an empty arguments bundle.
     */
    public static HomeFragment newInstance(){
        HomeFragment homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        homeFragment.setArguments(args);
        return homeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        // Passing the activity's content view as parent gives the header that parent's layout
        // params, while attachToRoot false keeps it detached until addHeaderView adds it.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_home_screen,
                (ViewGroup) getActivity().findViewById(android.R.id.content),
                false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new view (the one instance serves every MainActivity) needs its header and spinner.
        isRefresh = false;

        // setupScreenOrientation must run first because setupRecycleView hands its
        // gridLayoutManager to the list.
        setupScreenOrientation();
        setupRecycleView();

        showLoading();
        loadOndisplayVideo();
    }

    @Override
    public void onDestroyView() {
        // The request of the view that goes is cancelled; onViewCreated loads again for a new one.
        if (mVideoSubscriber != null) mVideoSubscriber.unsubscribe();
        super.onDestroyView();
    }

    private void setupRecycleView(){
        mVideoRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new VideoAdapter(getActivity(), mDataSet, this);
        // Wraps the adapter so items scale in over 1000 ms with an overshoot; setFirstOnly(true)
        // animates each item only the first time it appears, not on every rebind while scrolling.
        ScaleInAnimationAdapter scale = new ScaleInAnimationAdapter(adapter);
        scale.setDuration(1000);
        scale.setInterpolator(new OvershootInterpolator());
        scale.setFirstOnly(true);
        mVideoRecyclerView.setAdapter(scale);

        mVideoRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // When offline, the pull indicator is stopped at once and a snackbar explains why,
                // and the current list stays in place; when online, the whole chain reloads as a
                // refresh.
                if (ConnectionChecker.isConnected(getActivity())){
                    isRefresh = true;
                    loadOndisplayVideo();
                }else {
                    mVideoRecyclerView.refreshComplete();
                    Snackbar.make(mVideoRecyclerView, "Vous n'êtes pas connecté à internet",
                            Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadMore() {

                // Ends the load-more state at once without fetching anything, so reaching the
                // bottom adds no items.
                mVideoRecyclerView.loadMoreComplete();
            }
        });
    }

    private void setupScreenOrientation(){
        if (CompatibilityUtil.isTablet(getActivity())) {
            gridLayoutManager = new GridLayoutManager(getActivity(), NUMBER_OF_COLUMNS_TABLET);
        }else {
            gridLayoutManager = new GridLayoutManager(getActivity(), NUMBER_OF_COLUMNS);
        }
    }

    public void loadOndisplayVideo(){
        showLoading();
        // A reload replaces the request still running, so the old one is cancelled first.
        if (mVideoSubscriber != null) mVideoSubscriber.unsubscribe();
        // map runs after observeOn, so onDisplayVideo is set on the main thread before onNext
        // receives the same video.
        mVideoSubscriber = restRepository.getVideoOnDisplay().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(video -> onDisplayVideo = video)
                .subscribe(new Subscriber<Video>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(), "Erreur de chargement des vides", Toast.LENGTH_LONG).show();
                        // The list stays hidden until a later successful load, where showData
                        // makes it visible again; refreshComplete is needed only when a pull
                        // started this request.
                        mVideoRecyclerView.setVisibility(View.GONE);
                        if (isRefresh)
                            mVideoRecyclerView.refreshComplete();
                        showError();
                    }

                    @Override
                    public void onNext(Video video) {
                        Log.e("TAG", "ondisplay retreived");
                        // The list request starts only once the featured video arrives, so if the
                        // featured request fails the list is not loaded and the retry card shows.
                        setupHeader(video);
                        loadData();
                    }
                });
    }

    private void setupHeader(Video video){
        // The image is looked up in the header view, not in the fragment layout, because the
        // header lives inside the list.
        ImageView headerImage = (ImageView) header.findViewById(R.id.videolist_header);
        // Loads the video's panorama into the header image, with a placeholder shown until it
        // arrives.
        Glide.with(getActivity())
                .load("http://res.cloudinary.com/example-cloud/" + video.getPanorama())
                .placeholder(R.drawable.logo_talvinix_vod_placeholder_panorama)
                .into(headerImage);

        // On a refresh the header is already in the list, so only its image and click target are
        // updated and it is not added a second time.
        if (!isRefresh){
            mVideoRecyclerView.addHeaderView(header);
        }

        // The lambda captures this video, so tapping the header opens the featured video from the
        // latest load in the player.
        headerImage.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), V2VideoPlayerActivity.class);
            intent.putExtra(Const.VIDEO_KEY, video);
            startActivity(intent);
        });

    }

    private void loadData(){
        // With mNextPage at its initial value of 1 the spinner is requested, though showLoading
        // still skips it during a refresh.
        if (mNextPage == 1){
            showLoading();
        }

        // This overwrites mVideoSubscriber, so onDestroyView and the next loadOndisplayVideo
        // cancel the list request rather than the featured-video one.
        mVideoSubscriber = restRepository.getVideos().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(videos -> mDataSet = videos)
                .subscribe(new Subscriber<List<Video>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();

                        // A pull-to-refresh ends here, after the list arrives, so its indicator
                        // covers both requests.
                        if (isRefresh)
                            mVideoRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(), "Erreur de chargement des videos", Toast.LENGTH_SHORT).show();
                        if (isRefresh)
                            mVideoRecyclerView.refreshComplete();
                        showError();
                    }

                    @Override
                    public void onNext(List<Video> videos) {
                        Log.e(TAG, "data retreived size: " + videos.size());
                        showData(mDataSet);
                    }
                });
    }

    /**
     * Shows the loaded videos in the list
     */
    private void showData(List<Video> videos){
        Log.e(TAG, "We show data the first time");
        // Reverses the hiding done when the featured-video request fails.
        mVideoRecyclerView.setVisibility(View.VISIBLE);
        // Replaces the adapter's items, whereas showMoreData appends to them.
        adapter.setVideos(videos);
    }

    /**
     * Appends more videos to the list
     */
    public void showMoreData(List<Video> videos){
        Log.e(TAG, "We show more data with size: " + videos.size());
        adapter.addVideos(videos);
    }

    private void showError(){
        // onCompleted never runs after an error, so the spinner is hidden here.
        hideLoading();
        mRetryLayout.setVisibility(View.VISIBLE);
    }

    private void hideError(){
        mRetryLayout.setVisibility(View.GONE);
    }

    private void showLoading(){
        // During a refresh the pull indicator shows progress, so the central spinner stays hidden.
        if (!isRefresh)
            mProgress.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        mProgress.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_retry)
    public void reloadData(){
        // The retry card is hidden first; a new failure in either request shows it again.
        hideError();
        loadOndisplayVideo();
    }

    @Override
    public void onElementClick(int position) {
        Log.e(TAG, "position clicked : " + position);
        Intent intent = new Intent(getActivity(), V2VideoPlayerActivity.class);
        // The position indexes mDataSet, the last list loadData delivered, and the chosen Video
        // goes to the player as an extra.
        intent.putExtra(Const.VIDEO_KEY, mDataSet.get(position));
        startActivity(intent);
    }

    @Override
    public void onSearchQuery(String query) {

        // Before any load, mDataSet is the initial empty list, so filtering gives back that same
        // empty list.
        if (mDataSet != null) {
            final List<Video> filteredVideos = filter(mDataSet, query);
            adapter.animateTo(filteredVideos);
            mVideoRecyclerView.scrollToPosition(2);
        }
    }

    private List<Video> filter(List<Video> videos, String query) {
        // Matching is a case-insensitive substring test on titles, using the default locale: the
        // query "Sport" becomes "sport", which matches the title "Le Sport Ce Soir" but not
        // "Foot". An empty query matches every title.
        query = query.toLowerCase();

        List<Video> filteredModelList = new ArrayList<>();
        for (Video video : videos) {
            final String text = video.getTitle().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(video);
            }
        }

        // No match: fall back to the full list
        if (filteredModelList.isEmpty()){
            filteredModelList = mDataSet;
        }

        return filteredModelList;
    }
}
