/*
 * Rejects any inserted text that holds a character other than a to z or ñ, checked after
 * lowercasing so capitals pass. Returning "" drops the whole insertion and null keeps it, so
 * pasting "ab1" inserts nothing.
 */
package com.ZenvaRel.Ahorcado;

import android.text.InputFilter;
import android.text.Spanned;

final class WordInputFilter implements InputFilter {
    final MainActivity activity;

    WordInputFilter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence filter(CharSequence
                                             source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            char character = Character.toLowerCase(source.charAt(i));
            if (character != 'ñ' && (character < 'a' || character > 'z')) {
                return "";
            }
        }
        return null;
    }
}
