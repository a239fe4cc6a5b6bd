/*
 * Binds the views of the category video list screen to the activity's fields and wires its retry
 * button. inject looks up each view by id in the source, casts it into the target's field, and
 * gives the retry button a debounced click listener that calls reloadData. reset sets the four
 * view fields back to null so the target no longer references those views. inject has to run
 * before the activity reads any of these fields.
 */
package tv.talvinix.marodivod.ui.activities;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.talvinix.marodivod.R;

public class CategoriesVideoListActivity$$ViewInjector<T extends CategoriesVideoListActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        // The quoted description names the field being bound, for use in the lookup's failure
        // message.
        view = (View) finder.findRequiredView(source, R.id.video_list_by_categorie, "field 'mVideoRecyclerView'");
        target.mVideoRecyclerView = finder.castView(view, R.id.video_list_by_categorie, "field 'mVideoRecyclerView'");

        view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");

        view = (View) finder.findRequiredView(source, R.id.rl_retry, "field 'mRetryLayout'");
        target.mRetryLayout = finder.castView(view, R.id.rl_retry, "field 'mRetryLayout'");

        view = (View) finder.findRequiredView(source, R.id.no_content_card, "field 'mNoContent'");
        target.mNoContent = finder.castView(view, R.id.no_content_card, "field 'mNoContent'");

        view = (View) finder.findRequiredView(source, R.id.btn_retry, "method 'reloadData'");
        // The debouncing listener ignores taps that arrive right after one it has just handled, so
        // quick repeated taps on retry start only one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    final View view
            ) {
                // target is final so that the anonymous listener can capture it.
                target.reloadData();
            }
        });
    }

    @Override
    public void reset(final T target) {

        target.mVideoRecyclerView = null;
        target.mProgress = null;
        target.mRetryLayout = null;
        target.mNoContent = null;

    }
}
