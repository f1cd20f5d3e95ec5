package com.ZenvaRel.Ahorcado;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class MainActivity$8 implements ResultCallback {
    final MainActivity activity;

    public MainActivity$8(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        TurnBasedMultiplayer.UpdateMatchResult updateMatchResult = (TurnBasedMultiplayer.UpdateMatchResult) result;
        MainActivity.processMatchResult(activity, updateMatchResult);
    }
}
