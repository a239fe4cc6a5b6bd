/*
 * Shows the videos stored in the local Realm database in a grid, opens one in the offline player
 * on tap, deletes one after a confirmation dialog and filters the grid by title. When the view is
 * built, the fragment registers on the Otto bus, picks a 2- or 3-column grid, reads every stored
 * video and hands the list to the adapter. Download-complete and video-deleted events read the
 * database again. mDataSet holds the full list, while the adapter's own list is the one shown, and
 * click and delete positions index the shown list.
 */
package tv.talvinix.marodivod.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.event.DeleteVideoClickListener;
import tv.talvinix.marodivod.event.RecyclerClickListener;
import tv.talvinix.marodivod.files.TalvinixVODFileManager;
import tv.talvinix.marodivod.model.MyVideo;
import tv.talvinix.marodivod.service.databaseservice.RealmDatabaseService;
import tv.talvinix.marodivod.ui.adapter.MyVideoAdapter;
import tv.talvinix.marodivod.ui.base.VideoListBaseView;
import tv.talvinix.marodivod.utils.CompatibilityUtil;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.commons.BusProvider;
import tv.talvinix.marodivod.v2.event.DownloadCompletedEvent;
import tv.talvinix.marodivod.v2.event.VideoDeletedEvent;
import tv.talvinix.marodivod.v2.ui.activities.V2OfflinePlayerActivity;
import tv.talvinix.marodivod.v2.ui.fragments.listeners.SearchVideoCallback;

public class MyVideosFragment extends Fragment implements VideoListBaseView<MyVideo>,
        RecyclerClickListener, DeleteVideoClickListener, SearchVideoCallback {

    private static final String TAG = "MY_VIDEO_FRAGMENT_TAG";

    private GridLayoutManager gridLayoutManager;
    private MyVideoAdapter adapter;

    /**
     * Full list as last read from the database; loadData swaps in a new reference, so the adapter
     * starts with this empty list only until the first read.
     */
    private List<MyVideo> mDataSet = new ArrayList<>();

    /**
     * Guards against registering twice on the Otto bus when the view is recreated; onDestroyView
     * unregisters and resets it.
     */
    private boolean isRegistered = false;

    @InjectView(R.id.myvideos_list)
    RecyclerView mVideoRecyclerView;

    @InjectView(R.id.progress)
    ProgressBar mProgress;

    @InjectView(R.id.rl_retry)
    CardView mRetryLayout;

    @InjectView(R.id.rl_no_downloaded_video)
    CardView mNoContentLayout;

    /**
     * Built in onViewCreated before the adapter, which receives it, and before loadData, which
     * reads through it.
     */
    RealmDatabaseService mDBService;

    /**
     * Phones get 2 columns and tablets 3, as CompatibilityUtil.isTablet decides in
     * setupScreenOrientation.
     */
    private static final int NUMBER_OF_COLUMNS = 2;
    private static final int NUMBER_OF_COLUMNS_TABLET = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_myvideos, container, false);
        // Must run before any view field is touched; onViewCreated relies on the fields being set.
        ButterKnife.inject(this, v);
        // Paired with onDestroyView, so events reach the fragment only while it has a view.
        registerToBus();
        return v;
    }

    private void registerToBus() {
        if (!isRegistered) {
            BusProvider.getInstance().register(this);
            isRegistered = true;
        }
    }

    @Override
    public void onDestroyView() {
        // A fragment without its view hears no more events; a new view registers again.
        if (isRegistered) {
            BusProvider.getInstance().unregister(this);
            isRegistered = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the layout manager must exist before setupRecycleView installs it,
        // the database service before the adapter and loadData use it, and the adapter before
        // loadData calls setVideos.
        setupScreenOrientation();
        initDataBase();
        setupRecycleView();
        showLoading();
        loadData();
    }

    private void initDataBase() {
        mDBService = new RealmDatabaseService(getActivity());
    }

    private void setupScreenOrientation() {
        if (CompatibilityUtil.isTablet(getActivity())) {
            gridLayoutManager = new GridLayoutManager(getActivity(), NUMBER_OF_COLUMNS_TABLET);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), NUMBER_OF_COLUMNS);
        }
    }

    private void setupRecycleView() {
        mVideoRecyclerView.setLayoutManager(gridLayoutManager);
        mVideoRecyclerView.setItemAnimator(new FadeInAnimator());
        adapter = new MyVideoAdapter(getActivity(), mDataSet, this.mDBService, this, this);
        mVideoRecyclerView.setAdapter(adapter);
    }

    /**
     * Reads synchronously on the calling thread, so the progress bar shown just before is hidden
     * again in the same pass.
     */
    private void loadData() {
        List<MyVideo> videos = mDBService.getVideos();
        mDataSet = videos;
        showContent(mDataSet);
        hideLoading();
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
    public void showContent(List<MyVideo> data) {
        // A null list shows the placeholder and leaves the adapter's rows as they were; an empty
        // but non-null list hides the placeholder and clears the grid.
        if (data == null) {
            mNoContentLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentLayout.setVisibility(View.GONE);
            adapter.setVideos(data);
        }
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
    public void onElementClick(int position) {
        // Position indexes the adapter's list, the shown one, which a search may have filtered.
        Log.e(TAG, "File selected " + adapter.mDataSet.get(position).getFilename());
        // The row's fields are copied one by one as extras, read from the adapter's list so a
        // filtered grid opens the tapped video.
        Intent intent = new Intent(getActivity(), V2OfflinePlayerActivity.class);
        intent.putExtra(Const.MY_VIDEO_ID_KEY, adapter.mDataSet.get(position).getId());
        intent.putExtra(Const.MY_VIDEO_UUID_KEY, adapter.mDataSet.get(position).getUuid());
        intent.putExtra(Const.MY_VIDEO_DESCRIPTION_KEY, adapter.mDataSet.get(position).getDescription());
        intent.putExtra(Const.MY_VIDEO_TITLE_KEY, adapter.mDataSet.get(position).getTitle());
        intent.putExtra(Const.MY_VIDEO_VIGNETTE_KEY, adapter.mDataSet.get(position).getVignette());
        intent.putExtra(Const.MY_VIDEO_PANORAMA_KEY, adapter.mDataSet.get(position).getPanorama());
        intent.putExtra(Const.MY_VIDEO_CATEGORY_LIST_KEY, adapter.mDataSet.get(position).getCategorie_list());
        intent.putExtra(Const.MY_VIDEO_FILENAME_KEY, adapter.mDataSet.get(position).getFilename());
        startActivity(intent);
    }

    @Override
    public void onDeleteClicked(int position) {
        // Only the positive button deletes; either button dismisses the dialog.
        new MaterialStyledDialog(getActivity())
                .setTitle("Suppression")
                .setDescription("Voulez vous supprimer la video?")
                .setIcon(getResources().getDrawable(R.drawable.ic_delete_white_36dp))
                .withDialogAnimation(true)
                .setHeaderColor(R.color.primary)
                .setPositive("OUI", (dialog, which) -> {
                    remove(position);
                    dialog.dismiss();
                })
                .setNegative("NON", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public synchronized void remove(int position) {
        // Position indexes the adapter's list, the shown one, which a search may have filtered.
        String fileName = adapter.mDataSet.get(position).getFilename();
        // The file is deleted only after the database row is removed; on failure the snackbar's
        // action calls remove again with the same position.
        if(mDBService.deleteVideo(adapter.mDataSet.get(position).getUuid())) {
            // The file lies in the app's external Movies directory under the stored filename.
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES), fileName);
            Log.e(TAG, "filename to remove: " + file.getAbsolutePath());
            new TalvinixVODFileManager().deleteFileFromMovieDir(getActivity(), file);
            // Leaves the shown list and, when a search shows a copy, the full list too.
            MyVideo removed = adapter.mDataSet.remove(position);
            // Example: a search shows 3 of 10 videos and position 1 is deleted; the adapter list
            // drops its item at index 1, then the full list drops that same object by equality,
            // leaving 9.
            if (adapter.mDataSet != mDataSet) mDataSet.remove(removed);
            adapter.notifyItemRemoved(position);
            Snackbar.make(mVideoRecyclerView, "Vid\u00e9o supprim\u00e9e", Snackbar.LENGTH_LONG).show();
            // Decides from the full list, so the placeholder appears only when no stored video is
            // left, even if a search shows none.
            setUpPlaceholder();
        } else {
            Snackbar snackbar = Snackbar.make(mVideoRecyclerView, "Impossible de supprimer la video", Snackbar.LENGTH_LONG)
                    .setAction("REESSAYER", v -> remove(position));
            snackbar.show();
        }
    }

    private void setUpPlaceholder() {
        if (mDataSet.size() < 1)
            mNoContentLayout.setVisibility(View.VISIBLE);
        else
            mNoContentLayout.setVisibility(View.GONE);
    }

    @Subscribe
    public void onDownloadCompletedEvent(DownloadCompletedEvent event) {
        Log.e(TAG, "Event download complete received");
        // reloadData has already given the adapter the new list; notifyDataSetChanged redraws
        // every row.
        this.reloadData();
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onVideoDeleted(VideoDeletedEvent event) {
        Log.e(TAG, "Event video deleted received");
        this.reloadData();
        // mDataSet is null only when the database read returned null; detaching and attaching the
        // fragment rebuilds its view, and commitAllowingStateLoss lets the commit go through even
        // after state was saved.
        if (mDataSet != null)
            adapter.notifyDataSetChanged();
        else
            getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
    }

    @Override
    public void onSearchQuery(String query) {
        if (mDataSet != null) {
            List<MyVideo> filteredVideos = filter(mDataSet, query);
            adapter.animateTo(filteredVideos);
            // Returns to the top so the first match is visible after the grid changes.
            mVideoRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Keeps videos whose lower-cased title contains the lower-cased query. Example: titles Nature,
     * Sport and Natation with query NAT give Nature and Natation; an empty query matches every
     * title, since any string contains the empty string.
     */
    private List<MyVideo> filter(List<MyVideo> videos, String query) {
        query = query.toLowerCase();
        List<MyVideo> filteredModelList = new ArrayList<>();
        for (MyVideo video : videos) {
            final String text = video.getTitle().toLowerCase();
            if (text.contains(query))
                filteredModelList.add(video);

        }
        // No match: show the whole list again
        if (filteredModelList.isEmpty())
            filteredModelList = mDataSet;
        return filteredModelList;
    }
}
