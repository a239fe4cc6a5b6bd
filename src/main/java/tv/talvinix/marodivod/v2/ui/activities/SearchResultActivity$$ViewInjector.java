/*
 * Binds SearchResultActivity's toolbar, result grid, progress bar, retry card and no-results card
 * to their ids, and sends clicks on the retry button to reloadData. Each lookup is required, so a
 * layout missing any id fails here with the field or method named. reset sets the five fields to
 * null but leaves the click listener on the button.
 */
package tv.talvinix.marodivod.v2.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.talvinix.marodivod.R;

public class SearchResultActivity$$ViewInjector<T extends SearchResultActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.search_result_list, "field 'mVideoRecyclerView'");
        target.mVideoRecyclerView = finder.castView(view, R.id.search_result_list, "field 'mVideoRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
        view = (View) finder.findRequiredView(source, R.id.rl_retry, "field 'mRetryLayout'");
        target.mRetryLayout = finder.castView(view, R.id.rl_retry, "field 'mRetryLayout'");
        view = (View) finder.findRequiredView(source, R.id.no_content_card, "field 'mNoContent'");
        target.mNoContent = finder.castView(view, R.id.no_content_card, "field 'mNoContent'");
        // The button is looked up only to attach the listener, and no field keeps it, so reset has
        // nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.btn_retry, "method 'reloadData'");
        // DebouncingOnClickListener ignores further clicks until the main thread runs its next
        // message, so a double tap starts a single reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    final View view
            ) {
                target.reloadData();
            }
        });
    }

    @Override
    public void reset(final T target) {

        target.mToolbar = null;
        target.mVideoRecyclerView = null;
        target.mProgress = null;
        target.mRetryLayout = null;
        target.mNoContent = null;
    }
}
