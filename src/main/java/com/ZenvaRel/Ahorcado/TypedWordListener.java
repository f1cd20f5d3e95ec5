/*
 * Turns the word typed in showMode's prompt into the game word and then shows the board. The text
 * is lowercased with Spanish rules, its first letter is capitalized and it is cut to 23
 * characters, so "ñandu" becomes "Ñandu".
 */
package com.ZenvaRel.Ahorcado;

import android.app.Fragment;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

final class TypedWordListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final EditText editText;
    final Fragment fragment;

    TypedWordListener(MainActivity activity, EditText editText, Fragment fragment) {
        this.activity = activity;
        this.editText = editText;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String newWord = editText.getText().toString().
                toLowerCase(new Locale("es"));
        try {
            // Empty input makes charAt(0) throw, and the catch treats that like an invalid word: a
            // wordError toast and a random word from chooseWord, after which the board is still
            // shown.
            newWord = Character.toUpperCase(newWord.charAt(0)) + newWord.substring(1);
            if (newWord.length() > 23) {
                newWord = newWord.substring(0, 23);
            }
            MainActivity.setWord(newWord);
            if (MainActivity.word.isEmpty()) {
                Toast.makeText(activity,
                        activity.getString(R.string.wordError),
                        Toast.LENGTH_SHORT).show();
                activity.chooseWord();
            }
        } catch (Exception error) {
            Toast.makeText(activity,
                    activity.getString(R.string.wordError),
                    Toast.LENGTH_SHORT).show();
            activity.chooseWord();
        }
        if (!MainActivity.isShowingStatistics()) activity.showFragment(fragment);
    }
}
