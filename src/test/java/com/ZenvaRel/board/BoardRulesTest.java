/*
 * Checks the board and score rules that the games depend on. Accents are removed but ñ is kept
 * when letters are compared, and the sixth miss loses the game. A hint that reveals ñ hides only
 * the ñ button. The score comes from the difficulty, the lives left, the time and the hint. The
 * score cases open the result screen directly with chosen arguments, so no game has to be played.
 */
package com.ZenvaRel.board;

import android.view.View;
import android.widget.ImageView;

import com.ZenvaRel.Ahorcado.AhorcadoTestBase;
import com.ZenvaRel.Ahorcado.MainActivity;
import com.ZenvaRel.Ahorcado.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the board and of the score that the games rest on. */
public class BoardRulesTest extends AhorcadoTestBase {

    @Test
    public void normalizingDropsAccentsButKeepsEnye() {
        assertEquals("camion", HangmanBoardFragment.normalizeWord("camión"));
        assertEquals("pinguino", HangmanBoardFragment.normalizeWord("pingüino"));
        assertEquals("ñandu", HangmanBoardFragment.normalizeWord("ñandú"));

        MainActivity.setWord("Camión");
        activity.showMode(1);
        settle();
        // Pressing o reveals the ó of Camión, because letters are compared after normalizing, and
        // the board shows the letter without its accent.
        press("o");
        assertEquals("_ _ _ _ o _ ", text(R.id.textView));
        press("n");
        assertEquals(0, ((HangmanBoardFragment) currentFragment()).mistakes);
    }

    @Test
    public void sixthMistakeLosesWithoutScore() {
        playTwoPlayers("sol");
        press("abcde");
        HangmanBoardFragment board = (HangmanBoardFragment) currentFragment();
        assertEquals(5, board.mistakes);
        // The picture is one step ahead of the mistake count: five misses show num6, just as one
        // miss shows num2.
        assertEquals(R.drawable.num6, drawableId((ImageView) activity.findViewById(R.id.imagen)));
        press("f");
        assertTrue(currentFragment() instanceof ResultFragment);
        // A lost game hides the score line.
        assertEquals(View.GONE, activity.findViewById(R.id.puntuacionFin).getVisibility());
    }

    @Test
    public void hintOnEnyeHidesTheEnyeButton() {
        playTwoPlayers("ñandu");
        click(R.id.btPista);
        assertEquals("ñ _ _ _ _ ", text(R.id.textView));
        // ñ and n have separate buttons, and revealing ñ hides only its own button.
        assertEquals(View.GONE, activity.findViewById(R.id.btene).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btN).getVisibility());
    }

    /**
     * Shows a won result (mode 2, result 1) with three lives left, closes the dialog that opens
     * with it, and reads the score line.
     */
    private String score(String difficulty, String time, boolean hint) {
        MainActivity.setDifficulty(difficulty);
        showResult(2, 1, time, 3, hint);
        latestDialog().dismiss();
        return text(R.id.puntuacionFin);
    }

    @Test
    public void scoreUsesDifficultyLivesTimeAndHint() {
        MainActivity.setWord("Gato");
        // Gato has 4 letters, so at 60 seconds the easy score is 120 × 4 × 4 × 3 / 60 = 96. Normal
        // doubles this to 192.
        assertEquals("Puntuación: 96", score("facil", "1:00", false));
        assertEquals("Puntuación: 192", score("normal", "1:00", false));
        assertEquals("Puntuación: 144", score("dificil", "1:00", true));
        // A time of 0:00 gives 120 × 16 × 3 = 5760, which is the same as dividing by one second.
        assertEquals("Puntuación: 5760", score("facil", "0:00", false));
    }

    @Test
    public void timeIsReadAsMinutesAndSecondsOrElseFiveMinutes() {
        MainActivity.setWord("Gato");
        // 2:05 is read as 125 seconds, and 5760 / 125 = 46 after the fraction is dropped.
        assertEquals("Puntuación: 46", score("facil", "2:05", false));
        // Text that is not minutes:seconds, including "45" with no colon, counts as 300 seconds:
        // 5760 / 300 = 19.
        assertEquals("Puntuación: 19", score("facil", "dos minutos", false));
        assertEquals("Puntuación: 19", score("facil", "45", false));
    }
}
