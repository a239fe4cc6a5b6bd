/*
 * Builds the home screen: a ViewPager whose four pages come from mFragments, served by TabsAdapter
 * and labelled from TAB_TITLES. The toolbar's search box sends each keystroke to the fragment on
 * the current tab if it implements SearchVideoCallback, and a submitted query opens
 * SearchResultActivity with the query as an extra.
 */
package tv.talvinix.marodivod.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.Arrays;
import java.util.List;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.ui.fragment.GenreFragment;
import tv.talvinix.marodivod.ui.fragment.MostSeenFragment;
import tv.talvinix.marodivod.ui.fragment.MyVideosFragment;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.ui.activities.SearchResultActivity;
import tv.talvinix.marodivod.v2.ui.fragments.fragmentinstanceprovider.HomeFragmentProvider;
import tv.talvinix.marodivod.v2.ui.fragments.listeners.SearchVideoCallback;

/**
 * Écran d'accueil : une barre d'outils avec la recherche et quatre onglets (Accueil, Genres,
 * Les plus vus, Mes vidéos).
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private static final String TAG = "MAIN_ACTIVITY_TAG";
    /**
     * Index of MyVideosFragment in mFragments; it holds only while the list built in onCreate
     * keeps that order.
     */
    private static final int MY_VIDEOS_TAB = 3;
    /**
     * Indexed by pager position in the same order as mFragments; a position past its four entries
     * makes get throw.
     */
    private static final List<String> TAB_TITLES =
            Arrays.asList("Accueil", "Genres", "Les plus vus", "Mes vidéos");

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.tabs)
    TabLayout mTabLayout;
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Read both by TabsAdapter and by onQueryTextChange, which maps the current pager position
     * back to its fragment.
     */
    private List<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);

        // The home page comes from HomeFragmentProvider, while the other three are new instances
        // on each onCreate.
        mFragments = Arrays.asList(HomeFragmentProvider.getHomeFragmentInstance(),
                new GenreFragment(), new MostSeenFragment(), new MyVideosFragment());
        // With four fragments the limit is 3, which keeps every page alive once it is created, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        mViewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        // Must come after setAdapter: the tabs are built from the adapter's count and page titles.
        mTabLayout.setupWithViewPager(mViewPager);

        // Ouverte depuis la notification de fin de téléchargement : onglet Mes vidéos
        Bundle extras = getIntent().getExtras();
        if (extras != null && Const.NOTIF_INDIC.equals(extras.getString(Const.NAVIGATION_HELPER_KEY))) {
            // Any other value, or an intent without extras, leaves the pager on its first tab.
            mViewPager.setCurrentItem(MY_VIDEOS_TAB);
        }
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
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra(Const.SEARCH_QUERY, query);
        startActivity(intent);
        // Returning true marks the query as handled, so the SearchView does not run its default
        // action.
        return true;
    }

    /**
     * Chaque saisie filtre l'onglet affiché, s'il sait chercher.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // The pager position doubles as the index into mFragments, because TabsAdapter.getItem
        // returns mFragments.get(position).
        Fragment shown = mFragments.get(mViewPager.getCurrentItem());
        if (shown instanceof SearchVideoCallback) {
            ((SearchVideoCallback) shown).onSearchQuery(newText);
        } else {
            Log.e(TAG, "no search in this tab");
        }
        return true;
    }

    /**
     * Serves mFragments and TAB_TITLES by the same position, so the two lists must keep the same
     * order and length.
     */
    private class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES.get(position);
        }
    }
}
