// Stand-in for Google Play services' Cast MediaInfo: what a receiver should play.
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

public final class MediaInfo {

    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String mContentId;
    private int mStreamType = STREAM_TYPE_NONE;
    private String mContentType;
    private MediaMetadata mMetadata;
    private long mStreamDuration = -1;
    private List<MediaTrack> mMediaTracks;

    private MediaInfo(String contentId) { mContentId = contentId; }
    public String getContentId() { return mContentId; }
    public int getStreamType() { return mStreamType; }
    public String getContentType() { return mContentType; }
    public MediaMetadata getMetadata() { return mMetadata; }
    /** Duration in milliseconds, -1 when unknown. */
    public long getStreamDuration() { return mStreamDuration; }
    /** The tracks, or null when none were set. */
    public List<MediaTrack> getMediaTracks() { return mMediaTracks; }

    public static class Builder {
        private final MediaInfo mInfo;

        public Builder(String contentId) { mInfo = new MediaInfo(contentId); }

        public Builder setStreamType(int streamType) { mInfo.mStreamType = streamType; return this; }
        public Builder setContentType(String contentType) { mInfo.mContentType = contentType; return this; }
        public Builder setMetadata(MediaMetadata metadata) { mInfo.mMetadata = metadata; return this; }
        public Builder setStreamDuration(long durationMs) { mInfo.mStreamDuration = durationMs; return this; }

        public Builder setMediaTracks(List<MediaTrack> tracks) {
            mInfo.mMediaTracks = tracks == null ? null : new ArrayList<>(tracks);
            return this;
        }

        /**
         * Nothing is checked here; the library's build throws IllegalArgumentException when no
         * content type was set.
         */
        public MediaInfo build() { return mInfo; }
    }
}
