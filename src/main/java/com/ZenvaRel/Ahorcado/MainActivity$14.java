package com.ZenvaRel.Ahorcado;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

final class MainActivity$14 implements ResultCallback {
    final MainActivity activity;

    MainActivity$14(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        TurnBasedMultiplayer.InitiateMatchResult result2 = (TurnBasedMultiplayer.InitiateMatchResult) result;
        MainActivity.processMatchResult(activity, result2);
    }
}
