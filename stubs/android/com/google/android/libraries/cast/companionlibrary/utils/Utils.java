// Stand-in for the Cast companion library's Utils: only mediaInfoToBundle, which puts a
// MediaInfo's fields (metadata strings under their own keys, image URLs, tracks) in a Bundle.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.os.Bundle;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

public final class Utils {

    private Utils() { }

    /** Keys: movie-urls, content-type, stream-type, stream-duration, media-type, images, track-data. */
    public static Bundle mediaInfoToBundle(MediaInfo info) {
        if (info == null) return null;
        Bundle b = new Bundle();
        b.putString("movie-urls", info.getContentId());
        b.putString("content-type", info.getContentType());
        b.putInt("stream-type", info.getStreamType());
        b.putLong("stream-duration", info.getStreamDuration());
        MediaMetadata md = info.getMetadata();
        if (md != null) {
            b.putInt("media-type", md.getMediaType());
            for (String key : md.keySet()) b.putString(key, md.getString(key));
            ArrayList<String> images = new ArrayList<>();
            for (WebImage image : md.getImages()) images.add(String.valueOf(image.getUrl()));
            b.putStringArrayList("images", images);
        }
        if (info.getMediaTracks() != null) {
            ArrayList<Bundle> tracks = new ArrayList<>();
            for (MediaTrack t : info.getMediaTracks()) {
                Bundle tb = new Bundle();
                tb.putLong("track-id", t.getId());
                tb.putInt("track-type", t.getType());
                tb.putString("track-name", t.getName());
                tracks.add(tb);
            }
            b.putParcelableArrayList("track-data", tracks);
        }
        return b;
    }
}
