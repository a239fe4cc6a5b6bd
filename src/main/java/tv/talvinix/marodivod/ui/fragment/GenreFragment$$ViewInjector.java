/*
 * Binds GenreFragment's layout views into its fields and wires its retry button. inject finds each
 * view by id in the given source, casts it to the field's type and assigns it. The retry button is
 * bound only for its click handler. reset nulls the three fields so the fragment stops holding
 * views that were torn down.
 */
package tv.talvinix.marodivod.ui.fragment;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.talvinix.marodivod.R;

public class GenreFragment$$ViewInjector<T extends tv.talvinix.marodivod.ui.fragment.GenreFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the id is absent, so every id here
        // must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.categories_list, "field 'mCategorieList'");
        target.mCategorieList = (RecyclerView) finder.castView(view, R.id.categories_list, "field 'mCategorieList'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = (ProgressBar) finder.castView(view, R.id.progress, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.rl_retry, "field 'mRetryLayout'");
        target.mRetryLayout = (CardView) finder.castView(view, R.id.rl_retry, "field 'mRetryLayout'");
        // The button needs no field; its DebouncingOnClickListener forwards a click to reloadData
        // and ignores a repeat click that arrives before the first is handled.
        view = finder.findRequiredView(source, R.id.btn_retry, "method 'reloadData'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.reloadData();
            }
          });
    }

    @Override public void reset(T target) {
      target.mCategorieList = null;
      target.mProgress = null;
      target.mRetryLayout = null;
    }
}
