/*
 * Click handler that does nothing, for dialog buttons whose only effect is the dialog closing
 * itself.
 */
package com.ZenvaRel.Ahorcado;

import android.content.DialogInterface;

final class NoActionListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
