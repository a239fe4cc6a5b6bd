// Stand-in for Google Play services' Cast RemoteMediaPlayer: keeps the loaded media and a player
// state (no receiver is reached), answers through PendingResults and tells its status listener.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class RemoteMediaPlayer implements Cast.MessageReceivedCallback {

    public static final int STATUS_SUCCEEDED = 0;
    public static final int STATUS_FAILED = 2100;

    private static final String NAMESPACE = "urn:x-cast:com.google.cast.media";

    public interface OnStatusUpdatedListener { void onStatusUpdated(); }
    public interface OnMetadataUpdatedListener { void onMetadataUpdated(); }
    public interface MediaChannelResult extends Result { }

    private MediaInfo mMediaInfo;
    private MediaStatus mMediaStatus;
    private OnStatusUpdatedListener mStatusListener;
    private OnMetadataUpdatedListener mMetadataListener;

    public String getNamespace() { return NAMESPACE; }
    public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) { mStatusListener = listener; }
    public void setOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) { mMetadataListener = listener; }

    /** Null until media was loaded. */
    public MediaStatus getMediaStatus() { return mMediaStatus; }

    /** Loads the media; it plays when autoplay is true, else waits paused. */
    public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay) {
        // No message reaches a receiver: the state changes at once, the listeners run on this
        // thread and the returned result is already complete, while the library waits for the
        // receiver's reply.
        if (mediaInfo == null || !Cast.isChannelOpen(client, NAMESPACE)) return result(false);
        mMediaInfo = mediaInfo;
        if (mMetadataListener != null) mMetadataListener.onMetadataUpdated();
        setState(autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED);
        return result(true);
    }

    public PendingResult<MediaChannelResult> play(GoogleApiClient client) {
        return change(client, MediaStatus.PLAYER_STATE_PLAYING);
    }

    public PendingResult<MediaChannelResult> pause(GoogleApiClient client) {
        return change(client, MediaStatus.PLAYER_STATE_PAUSED);
    }

    public PendingResult<MediaChannelResult> stop(GoogleApiClient client) {
        return change(client, MediaStatus.PLAYER_STATE_IDLE);
    }

    private PendingResult<MediaChannelResult> change(GoogleApiClient client, int state) {
        if (mMediaInfo == null || !Cast.isChannelOpen(client, NAMESPACE)) return result(false);
        setState(state);
        if (state == MediaStatus.PLAYER_STATE_IDLE) mMediaInfo = null; // stopped: media unloaded
        return result(true);
    }

    private void setState(int state) {
        mMediaStatus = new MediaStatus(state, mMediaInfo);
        if (mStatusListener != null) mStatusListener.onStatusUpdated();
    }

    private static PendingResult<MediaChannelResult> result(boolean success) {
        final Status status = new Status(success ? STATUS_SUCCEEDED : STATUS_FAILED);
        return new PendingResult<MediaChannelResult>(() -> status);
    }

    /** Messages from the receiver: none arrive, as no receiver is reached. */
    @Override public void onMessageReceived(CastDevice castDevice, String namespace, String message) { }
}
