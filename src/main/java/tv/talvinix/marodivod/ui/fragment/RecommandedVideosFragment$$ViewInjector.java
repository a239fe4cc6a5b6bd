/*
 * Binds the views of the recommended-videos layout to the fields of a RecommandedVideosFragment
 * and wires its retry button to reloadData; reset clears those fields again. Each view is found by
 * id, cast to the field's type and assigned, and the quoted text names the field or method for the
 * error raised when a view is absent.
 */
package tv.talvinix.marodivod.ui.fragment;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.talvinix.marodivod.R;

public class RecommandedVideosFragment$$ViewInjector<T extends RecommandedVideosFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recommanded_videos_list, "field 'mVideoRecyclerView'");
        target.mVideoRecyclerView = finder.castView(view, R.id.recommanded_videos_list, "field 'mVideoRecyclerView'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.rl_retry, "field 'mRetryLayout'");
        target.mRetryLayout = finder.castView(view, R.id.rl_retry, "field 'mRetryLayout'");
        // The retry button is only given a listener and is kept in no field.
        view = finder.findRequiredView(source, R.id.btn_retry, "method 'reloadData'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.reloadData();
            }
        });
    }

    /**
     * Nulls the three view fields; the button's listener is left on the button.
     */
    @Override public void reset(T target) {
        target.mVideoRecyclerView = null;
        target.mProgress = null;
        target.mRetryLayout = null;
    }
}
