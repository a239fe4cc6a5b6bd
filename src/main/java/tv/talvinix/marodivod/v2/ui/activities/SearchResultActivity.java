/*
 * Shows search results and acts as the view of SearchResultPresenter. The presenter is built from
 * the launching intent and started and stopped with the activity. It calls back into the show and
 * hide methods, which switch between the progress bar, the retry card, the no-results card and the
 * grid. The toolbar's own search box filters the loaded results on each keystroke and starts a new
 * search on submit.
 */
package tv.talvinix.marodivod.v2.ui.activities;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.ui.adapter.VideoAdapter;
import tv.talvinix.marodivod.utils.CompatibilityUtil;
import tv.talvinix.marodivod.v2.mvp.presenter.SearchResultPresenter;
import tv.talvinix.marodivod.v2.mvp.view.V2VideoListBaseView;

/**
 * Résultats d'une recherche : la grille des vidéos dont le titre contient la requête, avec sa
 * propre barre de recherche.
 */
public class SearchResultActivity extends AppCompatActivity implements V2VideoListBaseView<Video>,
        SearchView.OnQueryTextListener {

    /**
     * Two columns on phones, three when CompatibilityUtil reports a large or bigger screen.
     */
    private static final int NUMBER_OF_COLUMNS = 2;
    private static final int NUMBER_OF_COLUMNS_TABLET = 3;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.search_result_list)
    RecyclerView mVideoRecyclerView;
    @InjectView(R.id.progress)
    ProgressBar mProgress;
    @InjectView(R.id.rl_retry)
    CardView mRetryLayout;
    @InjectView(R.id.no_content_card)
    CardView mNoContent;

    private SearchResultPresenter mPresenter;
    private VideoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The intent, carrying the Const.SEARCH_QUERY extra that MainActivity puts in it, goes to
        // the presenter; this class never reads it.
        mPresenter = new SearchResultPresenter(this, this, getIntent());
        mVideoRecyclerView.setLayoutManager(new GridLayoutManager(this,
                CompatibilityUtil.isTablet(this) ? NUMBER_OF_COLUMNS_TABLET : NUMBER_OF_COLUMNS));
        // Starts empty, and rows appear only when the presenter calls showContent or filterList.
        mAdapter = new VideoAdapter(this, new ArrayList<>(), mPresenter);
        mVideoRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is started after the activity and stopped before it, so its work fits
        // inside the time the views are started.
        mPresenter.onStart();
    }

    @Override
    protected void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void showLoading() {
        // Both cards are cleared first, so a retry or a new search shows only the progress bar,
        // not an earlier error or empty result.
        mRetryLayout.setVisibility(View.GONE);
        mNoContent.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showContent(List<Video> content) {
        // Shows the grid again, since showPlaceholder may have hidden it. The no-results card is
        // left for showLoading to clear.
        mVideoRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.setVideos(content);
    }

    @Override
    public void showError() {
        // Hides the progress bar before showing the retry card; the grid keeps whatever it showed.
        hideLoading();
        mRetryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlaceholder() {
        mVideoRecyclerView.setVisibility(View.GONE);
        mNoContent.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showContent, leaves visibility alone and scrolls back to the first row, so a shorter
     * list is not viewed from an old scroll offset.
     */
    @Override
    public void filterList(List<Video> content) {
        mAdapter.setVideos(content);
        mVideoRecyclerView.scrollToPosition(0);
    }

    @OnClick(R.id.btn_retry)
    public void reloadData() {
        mPresenter.onLoadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit starts a new search through the presenter, while each text change goes to
        // onSearchQuery to filter. Both return true.
        mPresenter.loadNewSearchQuery(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        mPresenter.onSearchQuery(newText);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen and returns to the one that started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
