/*
 * Shows the videos of one category in a grid and opens the player for a tapped video. onCreate
 * reads the category title and id from the intent extras, binds the views, builds the grid layout
 * manager, attaches a VideoAdapter over mDataSet, and then requests the list through
 * RestRepository. The request runs on an io thread and delivers on the main thread. There the
 * result list replaces mDataSet and is passed to the adapter, or an error shows the retry card.
 * The retry button hides that card and loads again, and onDestroy unsubscribes from a pending
 * request.
 */
package tv.talvinix.marodivod.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import tv.talvinix.marodivod.model.VideoData;
import tv.talvinix.marodivod.service.restservice.RestRepository;
import tv.talvinix.marodivod.ui.adapter.VideoAdapter;
import tv.talvinix.marodivod.utils.CompatibilityUtil;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.ui.activities.V2VideoPlayerActivity;

public class CategoriesVideoListActivity extends AppCompatActivity implements RecyclerClickListener {

    private static final String TAG = "CATEGORY_VIDEOLIST_TAG";
    Bundle extras;

    /**
     * The grid uses two columns on phones and three when CompatibilityUtil reports a tablet.
     */
    private static final int NUMBER_OF_COLUMNS = 2;
    private static final int NUMBER_OF_COLUMNS_TABLET = 3;
    private GridLayoutManager mGridLayoutManager;

    @InjectView(R.id.video_list_by_categorie)
    RecyclerView mVideoRecyclerView;
    private VideoAdapter mAdapter;
    /**
     * Holds the list the adapter shows, and onElementClick indexes into it; onNext replaces it
     * with the list from the server.
     */
    private List<Video> mDataSet = new ArrayList<>();

    @InjectView(R.id.progress)
    ProgressBar mProgress;
    @InjectView(R.id.rl_retry)
    CardView mRetryLayout;
    @InjectView(R.id.no_content_card)
    CardView mNoContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories_video_list);

        ButterKnife.inject(this);
        // Extras can be null; then the default title stays and loadData requests nothing.
        extras = getIntent().getExtras();
        if (extras != null)
            setTitle("Genre " + extras.getString(Const.CATEGORIE_TITLE));

        initToolbar();
        // Must run before setupRecycleView, which gives this layout manager to the RecyclerView;
        // in the other order that manager would still be null.
        setupScreenOrientation();
        setupRecycleView();
        showLoading();
        loadData();
    }

    private void setupRecycleView() {
        mVideoRecyclerView.setLayoutManager(mGridLayoutManager);
        mVideoRecyclerView.setItemAnimator(new FadeInAnimator());
        // The adapter starts on the empty list, and this activity is its click listener.
        mAdapter = new VideoAdapter(this, mDataSet, this);
        mVideoRecyclerView.setAdapter(mAdapter);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; pressing it arrives as android.R.id.home in onOptionsItemSelected,
        // which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupScreenOrientation() {
        // For example, on a tablet seven videos fill rows of three, three and one.
        if (CompatibilityUtil.isTablet(this))
            mGridLayoutManager = new GridLayoutManager(this, NUMBER_OF_COLUMNS_TABLET);
        else
            mGridLayoutManager = new GridLayoutManager(this, NUMBER_OF_COLUMNS);
    }

    Subscription mVideoSubscriber;
    VideoData mVideoData;
    RestRepository restRepository = new RestRepository();

    private void loadData() {
        showLoading();
        if (extras != null) {
            // getInt returns 0 when the category id key is missing from the extras.
            mVideoSubscriber = restRepository.getVideoListByCategorie(extras.getInt(Const.CATEGORIE_ID_KEY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(categorieData -> {
                        // Runs on the main thread because it comes after observeOn, and keeps the
                        // latest response in mVideoData.
                        mVideoData = categorieData;
                        return categorieData;
                    })
                    .subscribe(new Subscriber<VideoData>() {
                        // Called only after a successful stream; on failure, showError hides the
                        // progress bar instead.
                        @Override
                        public void onCompleted() {
                            // hide progress
                            hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(CategoriesVideoListActivity.this, "Erreur de chargement des videos", Toast.LENGTH_SHORT).show();
                            Log.e("ERREUR", String.valueOf(e.getMessage()));
                            showError();
                        }

                        @Override
                        public void onNext(VideoData videoData) {
                            // getResults can return null; showData then shows the no-content card
                            // and leaves the adapter alone.
                            mDataSet = videoData.getResults();
                            showData(mDataSet);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // A request still running would update the views of a screen that is gone.
        if (mVideoSubscriber != null) mVideoSubscriber.unsubscribe();
        super.onDestroy();
    }

    private void showData(List<Video> videos) {
        // Both a null list and an empty list end in the placeholder card; hiding the progress bar
        // is left to onCompleted.
        if (videos != null) {
            if (videos.size() > 0) {
                Log.e(TAG, "video not empty size: " + videos.size());
                // setVideos gets the same list object that is now in mDataSet, so adapter
                // positions match indexes into mDataSet.
                mAdapter.setVideos(videos);
                mAdapter.notifyDataSetChanged();
            } else {
                showPlaceholder();
                Log.e(TAG, "video empty");
            }
        } else
            showPlaceholder();
    }

    public void hidePlaceholder() {
        mNoContent.setVisibility(View.GONE);
    }

    public void showPlaceholder() {
        mNoContent.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar and the placeholder so that the retry card is the only status shown.
     */
    private void showError() {
        hideLoading();
        hidePlaceholder();
        mRetryLayout.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        mRetryLayout.setVisibility(View.GONE);
    }

    /**
     * Does not hide the retry card; reloadData hides it first before loading again.
     */
    private void showLoading() {
        hidePlaceholder();
        mProgress.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mProgress.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_retry)
    public void reloadData() {
        hideError();
        loadData();
    }

    @Override
    public void onElementClick(int position) {
        Intent intent = new Intent(this, V2VideoPlayerActivity.class);
        // position is the tapped adapter index; the Video it finds in mDataSet is passed to the
        // player under VIDEO_KEY.
        intent.putExtra(Const.VIDEO_KEY, mDataSet.get(position));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.simple_menu, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The home item closes this screen and returns to the one before it; any other item gets
        // the default handling, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
