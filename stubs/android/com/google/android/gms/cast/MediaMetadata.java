// Stand-in for Google Play services' Cast MediaMetadata: a media type, string fields and images.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaMetadata {

    public static final int MEDIA_TYPE_GENERIC = 0;
    public static final int MEDIA_TYPE_MOVIE = 1;

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";
    public static final String KEY_STUDIO = "com.google.android.gms.cast.metadata.STUDIO";

    private final int mMediaType;
    private final Map<String, String> mStrings = new LinkedHashMap<>();
    private final List<WebImage> mImages = new ArrayList<>();

    public MediaMetadata(int mediaType) { mMediaType = mediaType; }
    public int getMediaType() { return mMediaType; }
    /**
     * Any key is stored; the library throws IllegalArgumentException when a known key is not of
     * string type.
     */
    public void putString(String key, String value) { mStrings.put(key, value); }
    public String getString(String key) { return mStrings.get(key); }
    public Set<String> keySet() { return mStrings.keySet(); }
    public void addImage(WebImage image) { mImages.add(image); }
    public List<WebImage> getImages() { return mImages; }
}
