// Stand-in for Google Play services' Cast ApplicationMetadata: id and name of a receiver app.
package com.google.android.gms.cast;

public final class ApplicationMetadata {

    private final String mApplicationId;
    private final String mName;

    ApplicationMetadata(String applicationId, String name) { mApplicationId = applicationId; mName = name; }

    public String getApplicationId() { return mApplicationId; }
    public String getName() { return mName; }
}
