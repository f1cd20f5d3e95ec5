package com.ZenvaRel.Ahorcado;

import android.content.DialogInterface;

final class MainActivity$2 implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainActivity$2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
