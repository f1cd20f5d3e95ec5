/*
 * Forwards each result of a pending Games API call to MainActivity.processMatchResult, together
 * with the activity this callback was built for.
 */
package com.ZenvaRel.Ahorcado;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public final class MatchResultCallback implements ResultCallback {
    final MainActivity activity;

    public MatchResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        MainActivity.processMatchResult(activity, result);
    }
}
