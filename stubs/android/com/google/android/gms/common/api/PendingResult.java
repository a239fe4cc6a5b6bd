// Stand-in for Google Play services' PendingResult: here the result is already known, so
// setResultCallback delivers it at once, on the caller's thread.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R mResult;

    public PendingResult(R result) { mResult = result; }
    public void setResultCallback(ResultCallback<? super R> callback) { callback.onResult(mResult); }
    /**
     * Never blocks; the library's await throws on the main thread.
     */
    public R await() { return mResult; }
}
