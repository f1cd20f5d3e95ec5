package com.ZenvaRel.Ahorcado;

import android.content.DialogInterface;

import com.google.android.gms.games.Games;

final class MainActivity$7 implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainActivity$7(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        MainActivity activity = this.activity;
        Tools.showProgressDialog(activity
                        .getResources().getString(R.string.wait),
                activity.getResources().getString(R.string.loading),
                activity);
        Games.TurnBasedMultiplayer.rematch(activity
                        .getApiClient(), activity.match.getMatchId())
                .setResultCallback(new MainActivity$14(activity));
        activity.match = null;
    }
}
