// Stand-in for Google Play services' CastDevice: a Cast receiver, carried in a route's extras.
package com.google.android.gms.cast;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Serializable in this stub, unlike Google Play services, where CastDevice is Parcelable.
 */
public final class CastDevice implements Serializable {

    /** Bundle key under which putInBundle stores the device and getFromBundle reads it. */
    public static final String EXTRA_CAST_DEVICE = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    private final String mDeviceId;
    private final String mFriendlyName;
    private final String mModelName;

    public CastDevice(String deviceId, String friendlyName, String modelName) {
        mDeviceId = deviceId;
        mFriendlyName = friendlyName;
        mModelName = modelName;
    }

    /** The device put in the bundle by putInBundle, or null. */
    @SuppressWarnings("deprecation")
    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null) return null;
        extras.setClassLoader(CastDevice.class.getClassLoader());
        return (CastDevice) extras.getSerializable(EXTRA_CAST_DEVICE);
    }

    public void putInBundle(Bundle bundle) { bundle.putSerializable(EXTRA_CAST_DEVICE, this); }
    public String getDeviceId() { return mDeviceId; }
    public String getFriendlyName() { return mFriendlyName; }
    public String getModelName() { return mModelName; }
}
