/*
 * Turns clicks on the board's buttons into guesses: each letter button passes its lowercase letter
 * to guessLetter and is then hidden, so every letter can be tried only once. The hint button
 * guesses the first letter of the word that has not been found yet and hides that letter's button
 * as well. Clicks are ignored unless the board fragment is visible.
 */
package com.ZenvaRel.board;

import android.view.View;

import com.ZenvaRel.Ahorcado.MainActivity;
import com.ZenvaRel.Ahorcado.R;

/**
 * One instance, created in onCreateView, serves every button of its board.
 */
final class LetterClickListener implements View.OnClickListener{
    final HangmanBoardFragment board;

    public LetterClickListener(HangmanBoardFragment hBoardFragment) {
        board=hBoardFragment;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are acted on only while the board is visible, which also means getView below
        // still returns the board's view.
        if(board.isVisible()) {
            View hBView=board.getView();
            // Each letter case guesses before hiding its own button; the letter passed must be
            // lowercase to match the normalized word.
            switch(v.getId()) {
                case R.id.btA:
                    board.guessLetter("a");
                    hBView.findViewById(R.id.btA).setVisibility(View.GONE);
                    break;
                case R.id.btB:
                    board.guessLetter("b");
                    hBView.findViewById(R.id.btB).setVisibility(View.GONE);
                    break;
                case R.id.btC:
                    board.guessLetter("c");
                    hBView.findViewById(R.id.btC).setVisibility(View.GONE);
                    break;
                case R.id.btD:
                    board.guessLetter("d");
                    hBView.findViewById(R.id.btD).setVisibility(View.GONE);
                    break;
                case R.id.btE:
                    board.guessLetter("e");
                    hBView.findViewById(R.id.btE).setVisibility(View.GONE);
                    break;
                case R.id.btF:
                    board.guessLetter("f");
                    hBView.findViewById(R.id.btF).setVisibility(View.GONE);
                    break;
                case R.id.btG:
                    board.guessLetter("g");
                    hBView.findViewById(R.id.btG).setVisibility(View.GONE);
                    break;
                case R.id.btH:
                    board.guessLetter("h");
                    hBView.findViewById(R.id.btH).setVisibility(View.GONE);
                    break;
                case R.id.btI:
                    board.guessLetter("i");
                    hBView.findViewById(R.id.btI).setVisibility(View.GONE);
                    break;
                case R.id.btJ:
                    board.guessLetter("j");
                    hBView.findViewById(R.id.btJ).setVisibility(View.GONE);
                    break;
                case R.id.btK:
                    board.guessLetter("k");
                    hBView.findViewById(R.id.btK).setVisibility(View.GONE);
                    break;
                case R.id.btL:
                    board.guessLetter("l");
                    hBView.findViewById(R.id.btL).setVisibility(View.GONE);
                    break;
                case R.id.btM:
                    board.guessLetter("m");
                    hBView.findViewById(R.id.btM).setVisibility(View.GONE);
                    break;
                case R.id.btN:
                    board.guessLetter("n");
                    hBView.findViewById(R.id.btN).setVisibility(View.GONE);
                    break;
                // The ñ button has the id btene instead of a letter suffix, and its letter
                // survives normalizeWord, so it can match.
                case R.id.btene:
                    board.guessLetter("ñ");
                    hBView.findViewById(R.id.btene).setVisibility(View.GONE);
                    break;
                case R.id.btO:
                    board.guessLetter("o");
                    hBView.findViewById(R.id.btO).setVisibility(View.GONE);
                    break;
                case R.id.btP:
                    board.guessLetter("p");
                    hBView.findViewById(R.id.btP).setVisibility(View.GONE);
                    break;
                case R.id.btQ:
                    board.guessLetter("q");
                    hBView.findViewById(R.id.btQ).setVisibility(View.GONE);
                    break;
                case R.id.btR:
                    board.guessLetter("r");
                    hBView.findViewById(R.id.btR).setVisibility(View.GONE);
                    break;
                case R.id.btS:
                    board.guessLetter("s");
                    hBView.findViewById(R.id.btS).setVisibility(View.GONE);
                    break;
                case R.id.btT:
                    board.guessLetter("t");
                    hBView.findViewById(R.id.btT).setVisibility(View.GONE);
                    break;
                case R.id.btU:
                    board.guessLetter("u");
                    hBView.findViewById(R.id.btU).setVisibility(View.GONE);
                    break;
                case R.id.btV:
                    board.guessLetter("v");
                    hBView.findViewById(R.id.btV).setVisibility(View.GONE);
                    break;
                case R.id.btW:
                    board.guessLetter("w");
                    hBView.findViewById(R.id.btW).setVisibility(View.GONE);
                    break;
                case R.id.btX:
                    board.guessLetter("x");
                    hBView.findViewById(R.id.btX).setVisibility(View.GONE);
                    break;
                case R.id.btY:
                    board.guessLetter("y");
                    hBView.findViewById(R.id.btY).setVisibility(View.GONE);
                    break;
                case R.id.btZ:
                    board.guessLetter("z");
                    hBView.findViewById(R.id.btZ).setVisibility(View.GONE);
                    break;

                // Marks the hint as used, then removes every guessed letter from the normalized
                // word, leaving the unfound letters in word order; for word "casa" with "a"
                // guessed, "cs" remains and "c" is guessed. Each remaining letter comes from the
                // word itself, so the hint always counts as a correct guess.
                case R.id.btPista:
                    board.hintUsed = true;
                    String availableLetters = HangmanBoardFragment.normalizeWord(MainActivity.getWord().toLowerCase());
                    for(char c : board.guessedLetters.toCharArray()) {
                        availableLetters = availableLetters.replace(Character.toString(c), "");
                    }
                    board.guessLetter(Character.toString(availableLetters.charAt(0)));
                    hBView.findViewById(R.id.btPista).setVisibility(View.GONE);

                    int id;
                    // The revealed letter's button is looked up by the resource name "bt" plus the
                    // uppercase letter, so 'c' gives btC; ñ has no such name and uses btene
                    // directly. The button is hidden so the letter cannot be guessed again.
                    if(availableLetters.charAt(0) == 'ñ') id = R.id.btene;
                    else id = board.getResources().getIdentifier("bt" + Character.toUpperCase(availableLetters.charAt(0)), "id", board.getMainActivity().getPackageName());
                    hBView.findViewById(id).setVisibility(View.GONE);
                    break;
            }
        }
    }

}
