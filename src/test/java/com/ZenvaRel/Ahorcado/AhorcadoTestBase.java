package com.ZenvaRel.Ahorcado;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenvaRel.adapter.CategoryAdapter;
import com.ZenvaRel.board.ResultFragment;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity under Robolectric from a clean state of the app's static fields, and drives
 * it as its user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AhorcadoTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /**
     * Static fields outlive one test, so each is reset before the activity starts; otherwise a
     * word, open database, progress dialog or tracker from the previous test would carry over.
     */
    @Before
    public void startApp() throws Exception {
        setStatic(MainActivity.class, "word", null);
        // Every test starts on easy; score and word-band assertions depend on this.
        setStatic(MainActivity.class, "difficulty", "facil");
        setStatic(MainActivity.class, "interstitialAd", null);
        setStatic(WordDatabase.class, "database", null);
        setStatic(Tools.class, "progressDialog", null);
        // A fresh map, so trackers and the screen names they hold start empty.
        setStatic(Tools.class, "trackers", new java.util.HashMap());
        setStatic(CategoryAdapter.class, "activity", null);
        // Background work of AsyncTasks runs at once; their results arrive on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Built only after the executor override, so tasks started during setup already run
        // through it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /**
     * The name must match the declared field exactly, or NoSuchFieldException is thrown; a null
     * target works only for static fields.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs what is queued on the main looper, letting animations and typed text finish. */
    protected static void settle() {
        // Each call advances the clock by ten seconds, so game timers grow with every settle;
        // timing assertions must read the clock, not assume a value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    protected Fragment currentFragment() {
        // null when the container holds no fragment.
        return activity.getFragmentManager().findFragmentById(R.id.mainfragment);
    }

    /** The text that the view with this id shows. */
    protected String text(int id) {
        // Throws if the id is absent or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The drawable resource that an image shows. */
    protected static int drawableId(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void pressDialogButton(int which) {
        // getButton returns null for a button the dialog does not have, and the click then throws.
        latestDialog().getButton(which).performClick();
        settle();
    }

    /** Picks a difficulty (0 easy, 1 medium, 2 hard, 3 random) in the Jugar dialog. */
    protected void playDifficulty(int item) {
        click(R.id.btJugar);
        shadowOf(latestDialog()).clickOnItem(item);
        settle();
    }

    /** Types a word in the Dos jugadores dialog and accepts it. */
    protected void playTwoPlayers(String word) {
        click(R.id.btTwo);
        typeWord(word);
    }

    /** Types a word in the open word dialog and accepts it. */
    protected static void typeWord(String word) {
        // Relies on the dialog's view being a FrameLayout whose first child is the text field.
        EditText input = (EditText) ((FrameLayout) shadowOf(latestDialog()).getView()).getChildAt(0);
        // setText runs through the field's input filters, so rejected characters clear the text.
        input.setText(word);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    protected void drawer(int itemId) {
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigationView);
        // Flags of 0 run the item as a tap would.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    protected void toolbarItem(int itemId) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    /** Presses the letter button of each letter of text, in order. */
    protected void press(String letters) {
        for (char letter : letters.toCharArray()) {
            // Button ids are "bt" plus the capital letter, with "btene" for ñ; an accented letter
            // finds no id and the click throws.
            String name = letter == 'ñ' ? "btene" : "bt" + Character.toUpperCase(letter);
            View button = activity.findViewById(
                    activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            button.performClick();
            settle();
        }
    }

    /** The distinct letters of the current word as the board compares them: no accents, ñ kept. */
    protected static String lettersOfWord() {
        StringBuilder letters = new StringBuilder();
        // Piñata gives "piñat": each letter once, in the order it first appears.
        for (char c : MainActivity.getWord().toLowerCase().toCharArray()) {
            // stripAccents alone would turn ñ into n, which is a different button.
            String letter = c == 'ñ' ? "ñ" : StringUtils.stripAccents(String.valueOf(c));
            if (letters.indexOf(letter) < 0) letters.append(letter);
        }
        return letters.toString();
    }

    /** Guesses every letter of the current word. */
    protected void solve() {
        // Letters go in word order, so the game ends on the press of the last new letter.
        press(lettersOfWord());
    }

    /** Shows the result screen with these arguments, as the board does at the end of a game. */
    protected ResultFragment showResult(int mode, int result, String time, int livesLeft, boolean hintUsed) {
        // Keys and value types must match what the result screen reads, or it sees defaults; time
        // is "m:ss" text.
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("resultado", result);
        args.putString("tiempo", time);
        args.putInt("vRestantes", livesLeft);
        args.putBoolean("pistaUsada", hintUsed);
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);
        activity.showFragment(fragment);
        settle();
        return fragment;
    }

    protected void signIn() {
        // The same toolbar item toggles: a second call signs out again.
        toolbarItem(R.id.sign_in_button);
    }

    /** Reads one column of the word list's row for word. */
    protected String wordColumn(String word, String column) {
        // A new WordDatabase is opened on each call; only the first matching row is read, null if
        // none.
        Cursor cursor = new WordDatabase(activity).getDatabase().query("WORDS", new String[]{column},
                "WORD=?", new String[]{word}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed even when reading throws.
            cursor.close();
        }
    }
}
