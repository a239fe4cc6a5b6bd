/*
 * Binds V2OfflinePlayerActivity's toolbar, video player, title text and description text to their
 * ids. A missing id fails at injection, with the field named. reset sets all four fields back to
 * null.
 */
package tv.talvinix.marodivod.v2.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import tv.talvinix.marodivod.R;

public class V2OfflinePlayerActivity$$ViewInjector<T extends V2OfflinePlayerActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.videocontroller1, "field 'mVideoPlayer'");
        // Cast to the field's type, JCVideoPlayer, so the view with id videocontroller1 must be a
        // JCVideoPlayer or a subclass, or castView fails.
        target.mVideoPlayer = finder.castView(view, R.id.videocontroller1, "field 'mVideoPlayer'");
        view = (View) finder.findRequiredView(source, R.id.video_title, "field 'mVideoTitle'");
        target.mVideoTitle = finder.castView(view, R.id.video_title, "field 'mVideoTitle'");
        view = (View) finder.findRequiredView(source, R.id.video_description, "field 'mVideoDescription'");
        target.mVideoDescription = finder.castView(view, R.id.video_description, "field 'mVideoDescription'");
    }

    @Override
    public void reset(final T target) {

        target.mToolbar = null;
        target.mVideoPlayer = null;
        target.mVideoTitle = null;
        target.mVideoDescription = null;
    }
}
