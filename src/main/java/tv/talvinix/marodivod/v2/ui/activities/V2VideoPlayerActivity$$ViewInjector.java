/*
 * Binds the activity's layout views to its fields and connects three buttons to its handlers, as a
 * ButterKnife injector for V2VideoPlayerActivity. inject finds each view by id in the given
 * source, casts it to the field's type and stores it. The download, play/pause and stop buttons
 * also get debounced click listeners that call the activity's methods. reset clears the stored
 * fields again.
 */
package tv.talvinix.marodivod.v2.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.talvinix.marodivod.R;

public class V2VideoPlayerActivity$$ViewInjector<T extends V2VideoPlayerActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails with the quoted
   * field or method text in the message instead of leaving a field null. The single view local is
   * reused for each id in turn.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expand_text_note, "field 'description'");
    target.description = finder.castView(view, R.id.expand_text_note, "field 'description'");
    view = finder.findRequiredView(source, R.id.video_title, "field 'videoTitle'");
    target.videoTitle = finder.castView(view, R.id.video_title, "field 'videoTitle'");
    view = finder.findRequiredView(source, R.id.categorie_video, "field 'categorieVideo'");
    target.categorieVideo = finder.castView(view, R.id.categorie_video, "field 'categorieVideo'");
    view = finder.findRequiredView(source, R.id.view_number, "field 'viewNumber'");
    target.viewNumber = finder.castView(view, R.id.view_number, "field 'viewNumber'");
    view = finder.findRequiredView(source, R.id.video_time, "field 'viewTime'");
    target.viewTime = finder.castView(view, R.id.video_time, "field 'viewTime'");
    view = finder.findRequiredView(source, R.id.download_video_btn, "field 'mBtnDownloadVideo' and method 'onDownloadVideoClick'");
    target.mBtnDownloadVideo = finder.castView(view, R.id.download_video_btn, "field 'mBtnDownloadVideo'");
    // DebouncingOnClickListener passes the tap to doClick and drops further taps on any debounced
    // button until it re-enables. A quick double tap therefore runs the download check once, not
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDownloadVideoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.cast_mini_player_panel, "field 'mCastMiniPlayerPanel'");
    target.mCastMiniPlayerPanel = finder.castView(view, R.id.cast_mini_player_panel, "field 'mCastMiniPlayerPanel'");
    view = finder.findRequiredView(source, R.id.play_pause_btn, "field 'mPlayPauseBtn' and method 'startCastingVideo'");
    target.mPlayPauseBtn = finder.castView(view, R.id.play_pause_btn, "field 'mPlayPauseBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startCastingVideo();
        }
      });
    view = finder.findRequiredView(source, R.id.casting_status_text, "field 'mCastingStatusText'");
    target.mCastingStatusText = finder.castView(view, R.id.casting_status_text, "field 'mCastingStatusText'");
    // The stop button is bound only for its click and has no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.stop_btn, "method 'onStopCastBtnClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onStopCastBtnClicked();
        }
      });
  }

  /**
   * Only the field references are set to null. The click listeners set in inject stay on the
   * views.
   */
  @Override public void reset(T target) {
    target.description = null;
    target.videoTitle = null;
    target.categorieVideo = null;
    target.viewNumber = null;
    target.viewTime = null;
    target.mBtnDownloadVideo = null;
    target.fab = null;
    target.mCastMiniPlayerPanel = null;
    target.mPlayPauseBtn = null;
    target.mCastingStatusText = null;
  }
}
