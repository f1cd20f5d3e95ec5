// Stand-in for Play services' PendingResult: the answer of a call to the stand-in services,
// handed to its callback on the main looper as the service does, or returned by await.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    public R await() {
        // Never blocks; the real await rejects the main thread.
        return result;
    }
}
