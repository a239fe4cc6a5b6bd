/*
 * Wraps one Video object, fixed at construction, and hands it back unchanged.
 */
package tv.talvinix.marodivod.model;

public class VideoHeader {
    private final Video videoHeader;

    public VideoHeader(Video video) {
        this.videoHeader = video;
    }

    public Video getVideo() {
        return videoHeader;
    }
}
