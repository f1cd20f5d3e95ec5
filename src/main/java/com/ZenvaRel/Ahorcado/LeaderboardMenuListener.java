/*
 * Handles the OK button of the leaderboard picker from MainActivity.showLeaderboardMenu. It closes
 * the dialog, reads the checked row of the dialog's single-choice list and passes that index to
 * MainActivity.openLeaderboard.
 */
package com.ZenvaRel.Ahorcado;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

final class LeaderboardMenuListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LeaderboardMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AlertDialog alertDialog = (AlertDialog) dialog;
        ListView list = alertDialog.getListView();
        int selectedItem = list.getCheckedItemPosition();
        MainActivity.openLeaderboard(activity, selectedItem);
    }
}
