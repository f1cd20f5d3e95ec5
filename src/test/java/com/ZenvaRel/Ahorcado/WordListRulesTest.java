/*
 * Checks the word list and the game start that relies on it. Random words must fall inside their
 * difficulty band, and the categories must be the shipped three. The list must reopen after being
 * closed, and an older database file must be replaced by the shipped one. The two-player input
 * takes only letters, is cut to length, and falls back to a list word when empty. While signed
 * out, the counters in the activity's preferences count every game played and each win.
 */
package com.ZenvaRel.Ahorcado;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The word list's query, the two-player word and the counters kept while signed out. */
public class WordListRulesTest extends AhorcadoTestBase {

    /**
     * The categories that the shipped words.db holds. Every category query is expected to return
     * exactly this set.
     */
    private static final TreeSet<String> SHIPPED_CATEGORIES =
            new TreeSet<>(Arrays.asList("Animales", "Deportes", "Frutas"));

    @Test
    public void randomWordsStayInTheirBandAndCategoriesComeFromTheList() {
        WordDatabase words = new WordDatabase(activity);
        // Both ends of a band are inclusive, and twenty draws per band give the check a spread of
        // words to look at.
        int[][] bands = {{0, 500}, {500, 1000}, {1000, 1000000}};
        for (int[] band : bands) {
            for (int i = 0; i < 20; i++) {
                int difficulty = Integer.parseInt(wordColumn(words.getRandomWord(band[0], band[1]), "DIFFICULTY"));
                assertTrue(difficulty >= band[0] && difficulty <= band[1]);
            }
        }
        assertEquals(SHIPPED_CATEGORIES, words.getCategories());
    }

    @Test
    public void closedListOpensAgainAndAnOlderListFileIsReplacedByTheShippedOne() {
        WordDatabase words = new WordDatabase(activity);
        // Opens the database before closing it, so the next query has to reopen a list that was
        // closed.
        words.getDatabase();
        words.close();
        assertEquals(SHIPPED_CATEGORIES, new WordDatabase(activity).getCategories());

        new WordDatabase(activity).close();
        // The list is closed and its file deleted, so an older file can be written under the same
        // name.
        activity.deleteDatabase("words.db");
        SQLiteDatabase older = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("words.db"), null);
        older.execSQL("CREATE TABLE WORDS (WORD TEXT, DIFFICULTY INTEGER, CATEGORY TEXT)");
        older.execSQL("INSERT INTO WORDS VALUES ('viejo', 1, 'Viejas')");
        // Version 1 marks the file as older than the one that ships, so opening it must bring back
        // the shipped categories in place of 'Viejas'.
        older.setVersion(1);
        older.close();
        assertEquals(SHIPPED_CATEGORIES, new WordDatabase(activity).getCategories());
    }

    private EditText openWordDialog() {
        click(R.id.btTwo);
        return (EditText) ((FrameLayout) shadowOf(latestDialog()).getView()).getChildAt(0);
    }

    @Test
    public void twoPlayerWordKeepsOnlyLettersIsCutAndEmptyGivesAListWord() {
        EditText input = openWordDialog();
        input.setText("gato1");
        // A change with any non-letter in it is rejected as a whole, so the field stays empty
        // rather than keeping "gato".
        assertEquals("", input.getText().toString());
        input.setText("ñandu");
        assertEquals("ñandu", input.getText().toString());
        latestDialog().dismiss();

        playTwoPlayers("abcdefghijklmnopqrstuvwxyz");
        // Twenty-six letters are cut to the first twenty-three, and the first letter is
        // upper-cased.
        assertEquals("Abcdefghijklmnopqrstuvw", MainActivity.getWord());

        // Going back leaves the board so the Dos jugadores button can be pressed again.
        activity.onBackPressed();
        settle();
        playTwoPlayers("");
        assertEquals("Palabra no válida: se elige una al azar", ShadowToast.getTextOfLatestToast());
        // An empty word gets a random word from the list, and a definition read back for that word
        // shows it came from the list.
        assertNotNull(wordColumn(MainActivity.getWord(), "DEFINITION"));
    }

    @Test
    public void signedOutCountersCountEveryGameAndOnlyWins() {
        playDifficulty(3);
        // The letters of the word are removed from the alphabet, so each of the six presses is a
        // miss and the game is lost.
        String wrong = "abcdefghijklmnopqrstuvwxyz".replaceAll("[" + lettersOfWord() + "]", "");
        press(wrong.substring(0, 6));
        SharedPreferences prefs = activity.getPreferences(MainActivity.preferenceMode);
        assertEquals(1, prefs.getInt("jugadas", 0));
        assertEquals(0, prefs.getInt("acertadas", 0));

        // The negative button closes the dialog that opened with the result. The Repetir menu item
        // then starts another game, which is won this time.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        toolbarItem(R.id.menuRepetir);
        solve();
        assertEquals(2, prefs.getInt("jugadas", 0));
        assertEquals(1, prefs.getInt("acertadas", 0));
    }
}
