/*
 * Looks up a definition for the final word off the UI thread through DefinitionLoader, then on the
 * UI thread re-animates the fragment's word view as "word: definition", or as the word alone when
 * the lookup returns null or empty.
 */
package com.ZenvaRel.board;

import android.os.AsyncTask;

import com.ZenvaRel.Ahorcado.DefinitionLoader;

final class WordTextTask extends AsyncTask<String, Void, String> {

    final ResultFragment fragment;

    WordTextTask(ResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... args) {

        // A null or empty word returns "" without a lookup.
        if (args[0] == null || args[0].isEmpty()) {
            return "";
        }

        return DefinitionLoader.fetchDefinition(this.fragment.getMainActivity(),
                args[0],
                this.fragment.getMainActivity().category != null);
    }

    @Override
    protected void onPostExecute(String strDefinition) {

        super.onPostExecute(strDefinition);

        if ((strDefinition != null) && (!strDefinition.isEmpty())) {
            this.fragment.wordView.animateText(this.fragment.getMainActivity().getWord() + ": " + strDefinition);
        } else {
            this.fragment.wordView.animateText(this.fragment.getMainActivity().getWord());
        }
    }
}
