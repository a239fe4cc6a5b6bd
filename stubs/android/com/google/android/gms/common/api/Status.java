// Stand-in for Google Play services' Status: a status code, success when 0 or below.
package com.google.android.gms.common.api;

public final class Status implements Result {

    public static final Status SUCCESS = new Status(0);

    private final int mStatusCode;

    public Status(int statusCode) { mStatusCode = statusCode; }
    public boolean isSuccess() { return mStatusCode <= 0; }
    public int getStatusCode() { return mStatusCode; }
    @Override public Status getStatus() { return this; }
}
