/*
 * Callbacks a screen implements to show each part of one video's details.
 */
package tv.talvinix.marodivod.ui.base;

public interface VideoDetailsView {

    void showVideoTitle();

    void showVideoTime();

    void showDescription();

    void showGenreVideo();

    void showRecommendedVideo();
}
