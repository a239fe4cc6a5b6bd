/*
 * Binds the download dialog's views: inject looks up each required view by id in the source, casts
 * it into the matching field of the target, and wires the two quality labels to the target's click
 * handlers; reset clears all four fields again.
 */
package tv.talvinix.marodivod.v2.ui.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.talvinix.marodivod.R;

public class DownloadFileDialogFragment$$ViewInjector<T extends DownloadFileDialogFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
        // This view is used both as a field and as a click source; its DebouncingOnClickListener
        // sends each tap to onLowQualityVideo, and the high-quality label below is wired the same
        // way to onHighQualityVideo.
        view = finder.findRequiredView(source, R.id.low_quality_video, "field 'mLowQualityText' and method 'onLowQualityVideo'");
        target.mLowQualityText = finder.castView(view, R.id.low_quality_video, "field 'mLowQualityText'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onLowQualityVideo();
            }
        });
        view = finder.findRequiredView(source, R.id.high_quality_video, "field 'mHighQualityText' and method 'onHighQualityVideo'");
        target.mHighQualityText = finder.castView(view, R.id.high_quality_video, "field 'mHighQualityText'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onHighQualityVideo();
            }
        });
        view = finder.findRequiredView(source, R.id.quality_option_layout, "field 'mQualityOptionsLayout'");
        target.mQualityOptionsLayout = finder.castView(view, R.id.quality_option_layout, "field 'mQualityOptionsLayout'");
    }

    /**
     * Nulling the fields drops the target's references to the views, so nothing is reachable
     * through them after reset.
     */
    @Override public void reset(T target) {
        target.mProgress = null;
        target.mLowQualityText = null;
        target.mHighQualityText = null;
        target.mQualityOptionsLayout = null;
    }
}
