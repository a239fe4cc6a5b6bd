/*
 * Shows the video categories as a grid and opens a category's video list when one is tapped.
 * onCreateView inflates and binds the views; onViewCreated builds the grid layout manager, then
 * the adapter, then calls loadData. loadData fetches the list on an IO thread and delivers it on
 * the main thread, where it is stored in mDataSet and handed to the adapter. A failure shows a
 * toast and the retry card, whose button runs reloadData. onElementClick reads mDataSet to build
 * its intent, so mDataSet must match what the adapter shows.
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

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.event.RecyclerClickListener;
import tv.talvinix.marodivod.model.Categorie;
import tv.talvinix.marodivod.service.restservice.RestRepository;
import tv.talvinix.marodivod.ui.activities.CategoriesVideoListActivity;
import tv.talvinix.marodivod.ui.adapter.CategorieAdapter;
import tv.talvinix.marodivod.ui.base.CategrieBaseView;
import tv.talvinix.marodivod.utils.CompatibilityUtil;
import tv.talvinix.marodivod.v2.constants.Const;

public class GenreFragment extends Fragment implements CategrieBaseView, RecyclerClickListener {

    /**
     * setupScreenOrientation uses these column counts: a tablet grid has 3 columns and any other
     * device has 2.
     */
    private static final int NUMBER_OF_COLUMNS = 2;
    private static final int NUMBER_OF_COLUMNS_TABLET = 3;

    @InjectView(R.id.categories_list)
    RecyclerView mCategorieList;
    @InjectView(R.id.progress)
    ProgressBar mProgress;
    @InjectView(R.id.rl_retry)
    CardView mRetryLayout;

    GridLayoutManager gridLayoutManager;
    /**
     * Starts empty so the adapter can be built before data arrives; onNext replaces it with each
     * delivered list.
     */
    List<Categorie> mDataSet = new ArrayList<>();

    private List<Categorie> mCategories;

    RestRepository restRepository = new RestRepository();
    /**
     * Held so onDestroyView can cancel the running request.
     */
    Subscription mCategorieSubscriber;
    CategorieAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_genre, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: setupRecycleView reads gridLayoutManager, which
        // setupScreenOrientation creates, so reversing them would give the list no layout manager.
        setupScreenOrientation();
        setupRecycleView();

        showLoading();
        loadData();
    }

    private void loadData() {
        showLoading();
        // observeOn comes before map, so the mCategories assignment and every callback below run
        // on the main thread, where views may be touched.
        mCategorieSubscriber = restRepository.getCategorieList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(categories -> mCategories = categories)
                .subscribe(new Subscriber<List<Categorie>>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), "Erreur de chargement des genres", Toast.LENGTH_SHORT).show();
                showError();
            }

            @Override
            public void onNext(List<Categorie> categories) {
                // Kept so onElementClick can map a tapped position back to a category.
                mDataSet = categories;
                showCategorieList(categories);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The request of the view that goes is cancelled; onViewCreated loads again for a new one.
        if (mCategorieSubscriber != null) mCategorieSubscriber.unsubscribe();
        super.onDestroyView();
    }

    private void setupRecycleView() {
        mCategorieList.setLayoutManager(gridLayoutManager);
        // The adapter starts with mDataSet as it is at this moment, which is empty on first
        // creation; later lists reach it through showCategorieList.
        adapter = new CategorieAdapter(getActivity(), mDataSet, this);
        mCategorieList.setAdapter(adapter);
    }

    private void setupScreenOrientation() {
        if (CompatibilityUtil.isTablet(getActivity())) {
            gridLayoutManager = new GridLayoutManager(getActivity(), NUMBER_OF_COLUMNS_TABLET);
        }else {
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
    public void showCategorieList(List<Categorie> categories) {
        adapter.setCategorie(categories);
    }

    @Override
    public void showError() {
        // onCompleted does not run after an error, so the spinner is hidden here before the retry
        // card appears.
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
        // The retry card is hidden before reloading; loadData shows the spinner again, and a new
        // failure brings the card back.
        hideError();
        loadData();
    }

    @Override
    public void onElementClick(int position) {
        // Sends the category's id and title to the next screen; for example, tapping position 0
        // sends the first category of the last loaded list.
        Intent intent = new Intent(getActivity(), CategoriesVideoListActivity.class);
        intent.putExtra(Const.CATEGORIE_ID_KEY, mDataSet.get(position).getId());
        intent.putExtra(Const.CATEGORIE_TITLE, mDataSet.get(position).getTitle());
        startActivity(intent);
    }
}
