/*
 * Connects MostSeenFragment to its inflated layout. inject finds each required view by id in
 * source, casts it into the matching field of target, and hooks the retry button to reloadData.
 * reset nulls those fields. The quoted field or method text only labels the view in the error
 * ButterKnife raises when a required view is missing or of the wrong type.
 */
package tv.talvinix.marodivod.ui.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import tv.talvinix.marodivod.R;

public class MostSeenFragment$$ViewInjector<T extends MostSeenFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mostseen_videos_list, "field 'mVideoRecyclerView'");
        target.mVideoRecyclerView = finder.castView(view, R.id.mostseen_videos_list, "field 'mVideoRecyclerView'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.rl_retry, "field 'mRetryLayout'");
        target.mRetryLayout = finder.castView(view, R.id.rl_retry, "field 'mRetryLayout'");
        // The retry button gets no field of its own; it is looked up only to attach a listener
        // that drops clicks arriving in quick succession.
        view = finder.findRequiredView(source, R.id.btn_retry, "method 'reloadData'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.reloadData();
                    }
                });
    }

    /**
     * Only the three field references are cleared; the click listener stays on the button.
     */
    @Override public void reset(T target) {
        target.mVideoRecyclerView = null;
        target.mProgress = null;
        target.mRetryLayout = null;
    }
}
