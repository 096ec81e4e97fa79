// Stand-in for Google Play services' PendingResult: here the result is already known, so
// setResultCallback hands it to the callback at once.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    public R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
