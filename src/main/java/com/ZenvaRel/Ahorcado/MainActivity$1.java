package com.ZenvaRel.Ahorcado;

import android.content.DialogInterface;

final class MainActivity$1 implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
