/*
 * Binds the views of the my-videos layout to the fields of a MyVideosFragment and wires its retry
 * button to reloadData; reset clears those fields again. Each view is found by id with
 * findRequiredView and cast to the field's type by castView. The quoted text names the field or
 * method that needed the view, for the error raised when the view is absent.
 */
package tv.talvinix.marodivod.ui.fragment;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.talvinix.marodivod.R;

public class MyVideosFragment$$ViewInjector<T extends MyVideosFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.myvideos_list, "field 'mVideoRecyclerView'");
        target.mVideoRecyclerView = finder.castView(view, R.id.myvideos_list, "field 'mVideoRecyclerView'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.rl_retry, "field 'mRetryLayout'");
        target.mRetryLayout = finder.castView(view, R.id.rl_retry, "field 'mRetryLayout'");
        view = finder.findRequiredView(source, R.id.rl_no_downloaded_video, "field 'mNoContentLayout'");
        target.mNoContentLayout = finder.castView(view, R.id.rl_no_downloaded_video, "field 'mNoContentLayout'");
        // The retry button goes into no field: only its click listener is set, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_retry, "method 'reloadData'");
        // ButterKnife's debouncing listener drops clicks that come in quick succession, so a
        // double tap does not start reloadData twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.reloadData();
            }
        });
    }

    /**
     * Nulls the four view fields; the listener stays attached to the retry button itself.
     */
    @Override public void reset(T target) {
        target.mVideoRecyclerView = null;
        target.mProgress = null;
        target.mRetryLayout = null;
        target.mNoContentLayout = null;
    }
}
