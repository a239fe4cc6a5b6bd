// Stand-in for Google Play services' ConnectionResult: why an API client failed to connect.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int INTERNAL_ERROR = 8;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) { mErrorCode = errorCode; }
    public int getErrorCode() { return mErrorCode; }
    public boolean isSuccess() { return mErrorCode == SUCCESS; }
}
