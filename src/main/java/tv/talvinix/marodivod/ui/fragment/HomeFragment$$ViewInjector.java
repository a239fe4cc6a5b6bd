/*
 * Binds HomeFragment's list, spinner and retry card to its fields by id, and routes the retry
 * button's clicks to reloadData. inject casts each view it finds to its field's type, so the view
 * behind home_videos_list must be an XRecyclerView. reset clears the same three fields and leaves
 * the click listener on the button's view.
 */
package tv.talvinix.marodivod.ui.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import tv.talvinix.marodivod.R;

public class HomeFragment$$ViewInjector<T extends tv.talvinix.marodivod.ui.fragment.HomeFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_videos_list, "field 'mVideoRecyclerView'");
        target.mVideoRecyclerView = (XRecyclerView) finder.castView(view, R.id.home_videos_list, "field 'mVideoRecyclerView'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = (ProgressBar) finder.castView(view, R.id.progress, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.rl_retry, "field 'mRetryLayout'");
        target.mRetryLayout = (CardView) finder.castView(view, R.id.rl_retry, "field 'mRetryLayout'");
        // The retry button calls reloadData, which reloads the featured video and then the list.
        view = finder.findRequiredView(source, R.id.btn_retry, "method 'reloadData'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            // The debouncing listener ignores a repeat click that arrives before the first is
            // handled, so one tap starts one reload.
            @Override public void doClick(
              android.view.View p0
            ) {
              target.reloadData();
            }
          });
    }

    @Override public void reset(T target) {
      target.mVideoRecyclerView = null;
      target.mProgress = null;
      target.mRetryLayout = null;
    }
}
