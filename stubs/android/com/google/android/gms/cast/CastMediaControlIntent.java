// Stand-in for Google Play services' CastMediaControlIntent: media route categories for Cast apps.
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

    /** Prefix of every Cast route category; the receiver app id follows a slash. */
    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private CastMediaControlIntent() {
    }

    public static String categoryForCast(String applicationId) {
        if (applicationId == null) throw new IllegalArgumentException("applicationId cannot be null");
        return CATEGORY_CAST + "/" + applicationId;
    }
}
