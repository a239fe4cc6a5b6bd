// Stand-in for Google Play services' Cast MediaTrack: a text, audio or video track of a media.
package com.google.android.gms.cast;

public final class MediaTrack {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;

    private final long mId;
    private final int mType;
    private String mName;

    private MediaTrack(long id, int type) { mId = id; mType = type; }

    public long getId() { return mId; }
    public int getType() { return mType; }
    public String getName() { return mName; }

    public static class Builder {
        private final MediaTrack mTrack;

        /**
         * Any type is accepted; the library throws IllegalArgumentException on an unknown one.
         */
        public Builder(long trackId, int trackType) { mTrack = new MediaTrack(trackId, trackType); }
        public Builder setName(String name) { mTrack.mName = name; return this; }
        public MediaTrack build() { return mTrack; }
    }
}
