/*
 * When the player accepts a rematch, shows a progress dialog and asks Play Games to rematch the
 * current match, with the result going to MatchResultCallback. The match id is read before
 * activity.match is cleared.
 */
package com.ZenvaRel.Ahorcado;

import android.content.DialogInterface;

import com.google.android.gms.games.Games;

final class RematchListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RematchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Tools.showProgressDialog(activity
                        .getResources().getString(R.string.wait),
                activity.getResources().getString(R.string.loading),
                activity);
        Games.TurnBasedMultiplayer.rematch(activity
                        .getApiClient(), activity.match.getMatchId())
                .setResultCallback(new MatchResultCallback(activity));
        activity.match = null;
    }
}
