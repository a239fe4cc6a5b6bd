// Stand-in for Google Play services' Cast MediaStatus: the receiver's player state and media.
package com.google.android.gms.cast;

public final class MediaStatus {

    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;

    private final int mPlayerState;
    private final MediaInfo mMediaInfo;

    MediaStatus(int playerState, MediaInfo mediaInfo) { mPlayerState = playerState; mMediaInfo = mediaInfo; }

    public int getPlayerState() { return mPlayerState; }
    public MediaInfo getMediaInfo() { return mMediaInfo; }
}
