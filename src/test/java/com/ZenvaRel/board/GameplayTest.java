/*
 * Plays the app end to end from its start screen. It covers the menu, each kind of game, hints,
 * the result screen with its definition, score, counters and rating prompt, categories, drawer and
 * back navigation, signing in, achievements and leaderboards, quick matches, invitations,
 * recreation of the activity, and the ads and analytics screen names. Each test drives the
 * activity through the base class helpers, which run the main looper after every action. Signed-in
 * tests then read the fake Games back end to see what the app saved and submitted.
 */
package com.ZenvaRel.board;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZenvaRel.Ahorcado.AhorcadoTestBase;
import com.ZenvaRel.Ahorcado.GameStats;
import com.ZenvaRel.Ahorcado.MainActivity;
import com.ZenvaRel.Ahorcado.R;
import com.ZenvaRel.Ahorcado.Tools;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.sun.net.httpserver.HttpServer;

import example.definitions.DefinitionsServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's features, each driven as its user does. */
public class GameplayTest extends AhorcadoTestBase {

    /**
     * The activity's own preferences, where the game counters and the flags for rating and sign-in
     * are kept.
     */
    private SharedPreferences prefs() {
        return activity.getPreferences(MainActivity.preferenceMode);
    }

    private HangmanBoardFragment board() {
        return (HangmanBoardFragment) currentFragment();
    }

    @Test
    public void startShowsMenuWithToolbarDrawerAndButtons() {
        assertEquals("Ahorcado", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertNotNull(activity.findViewById(R.id.navigationView));
        assertTrue(currentFragment() instanceof ConfigFragment);
        assertEquals("Jugar", text(R.id.btJugar));
        assertEquals("Dos jugadores", text(R.id.btTwo));
        assertEquals("Categorías", text(R.id.btCategories));
    }

    @Test
    public void hardDifficultyGivesWordFromTopBand() {
        playDifficulty(2);
        assertEquals(0, board().mode);
        assertEquals("dificil", MainActivity.getDifficulty());
        // 1000 is the lower edge of the top band that the word-list test checks for random words.
        assertTrue(Integer.parseInt(wordColumn(MainActivity.getWord(), "DIFFICULTY")) >= 1000);
    }

    @Test
    public void guessingRevealsEveryPlaceMovesPictureAndWinShowsResult() {
        playTwoPlayers("manzana");
        press("a");
        // All three a's of manzana show at once. Every letter is followed by a space, hidden ones
        // as underscores.
        assertEquals("_ a _ _ a _ a ", text(R.id.textView));
        press("x");
        assertEquals(1, board().mistakes);
        // One miss moves the picture to num2 and hides the missed letter's button.
        assertEquals(R.drawable.num2, drawableId((ImageView) activity.findViewById(R.id.imagen)));
        assertEquals(View.GONE, activity.findViewById(R.id.btX).getVisibility());
        press("mnz");
        assertTrue(currentFragment() instanceof ResultFragment);
        // Unlike a loss, a win shows the score line.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.puntuacionFin).getVisibility());
    }

    @Test
    public void hintRevealsFirstHiddenLetterAndHidesItsButtons() {
        playTwoPlayers("gato");
        press("a");
        click(R.id.btPista);
        assertEquals("g a _ _ ", text(R.id.textView));
        assertTrue(board().hintUsed);
        assertEquals(View.GONE, activity.findViewById(R.id.btG).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btPista).getVisibility());
        // The hint reveals g, the first hidden letter after a was guessed. The hint button and the
        // G button disappear, while letters still hidden, such as t, keep their buttons.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btT).getVisibility());
    }

    @Test
    public void resultShowsWordDefinitionScoreSavesCountersAndRepeats() {
        playDifficulty(0);
        String word = MainActivity.getWord();
        String letters = lettersOfWord();
        press(letters.substring(0, letters.length() - 1));
        // The clock is read before the last letter, because after it the board gives way to the
        // result screen. A reading of 0:00 is taken as one second, as the score rules require.
        long seconds = Math.max(1, parseSeconds(text(R.id.cronometro)));
        press(letters.substring(letters.length() - 1));

        assertTrue(currentFragment() instanceof ResultFragment);
        assertEquals(word + ": " + wordColumn(word, "DEFINITION"), text(R.id.palabraFin));
        // The score is 120 for easy, times the word length squared, times 6 lives left after no
        // misses, divided by the seconds. For example, a five-letter word in 50 seconds gives 120
        // × 25 × 6 / 50 = 360.
        long score = 120L * word.length() * word.length() * 6 / seconds;
        assertEquals("Puntuación: " + score, text(R.id.puntuacionFin));
        assertEquals(1, prefs().getInt("jugadas", 0));
        assertEquals(1, prefs().getInt("acertadas", 0));

        latestDialog().dismiss();
        toolbarItem(R.id.menuRepetir);
        // Repetir starts a new list game in mode 0 from the result screen.
        assertEquals(0, board().mode);
    }

    /**
     * Turns "m:ss" into seconds, so "2:05" gives 125. There must be exactly one colon with digits
     * on both sides.
     */
    private static long parseSeconds(String time) {
        String[] parts = time.split(":");
        return Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1]);
    }

    @Test
    public void ratingPromptLaterAsksAgainAndRateNeverAsksAgain() {
        MainActivity.setWord("Gato");
        // A lost game (result 0) still asks for a rating.
        showResult(2, 0, "0:10", 0, false);
        assertEquals("¿Te gusta el juego? Puntúalo en la tienda", shadowOf(latestDialog()).getTitle().toString());
        // "Later" stores puntuo as false, which leaves the prompt to be shown again.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs().getBoolean("puntuo", true));

        showResult(2, 0, "0:10", 0, false);
        assertTrue(latestDialog().isShowing());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Rating stores puntuo as true and opens the app's Play Store page.
        assertTrue(prefs().getBoolean("puntuo", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));

        latestDialog().dismiss();
        showResult(2, 0, "0:10", 0, false);
        // The latest dialog is still the one that was dismissed, so it not showing means no new
        // prompt was opened.
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void typedWordGetsDefinitionFromDefinitionsServiceOrShowsAlone() throws Exception {
        // A local definitions service is running only while the first game is played, and it is
        // stopped even if the game fails.
        HttpServer definitions = DefinitionsServer.start();
        try {
            playTwoPlayers("año");
            solve();
        } finally {
            definitions.stop(0);
        }
        // A typed word that is not in the list gets its definition from the service and is shown
        // capitalized.
        assertEquals("Año: Período de doce meses que tarda la Tierra en dar una vuelta al Sol.", text(R.id.palabraFin));

        toolbarItem(R.id.menuRepetir);
        typeWord("año");
        solve();
        // With the service stopped, the result shows the word alone.
        assertEquals("Año", text(R.id.palabraFin));
    }

    @Test
    public void twoPlayersTypeTheWordThatTheBoardShows() {
        playTwoPlayers("PIÑATA");
        // The typed word is stored with its first letter upper-case and the rest lower-case, and
        // is played in mode 2.
        assertEquals("Piñata", MainActivity.getWord());
        assertEquals(2, board().mode);
        assertEquals("_ _ _ _ _ _ ", text(R.id.textView));
    }

    @Test
    public void categoryListShowsEachCategoryAndItsButtonStartsAGame() {
        click(R.id.btCategories);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // One row for each of the three shipped categories. The first row has the Animales name
        // and image.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Animales", ((TextView) first.findViewById(R.id.categoryText)).getText().toString());
        assertEquals(R.drawable.animales, drawableId((ImageView) first.findViewById(R.id.categoryImage)));

        // The button on the second row starts a list game in mode 0 with a word from Deportes.
        list.getChildAt(1).findViewById(R.id.categoryButton).performClick();
        settle();
        assertEquals(0, board().mode);
        assertEquals("Deportes", wordColumn(MainActivity.getWord(), "CATEGORY"));
    }

    @Test
    public void drawerItemsAndBackNavigate() {
        drawer(R.id.about);
        assertTrue(currentFragment() instanceof AboutFragment);
        drawer(R.id.home);
        assertTrue(currentFragment() instanceof ConfigFragment);
        drawer(R.id.multiplayer);
        // Signed out, the multiplayer item only shows a toast.
        assertEquals("Debes iniciar sesión para usar esta opción", ShadowToast.getTextOfLatestToast());
        drawer(R.id.fullVersion);
        // The full-version item opens a link that ends with the full app's package name.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("com.ZenvaRel.AhorcadoFull"));

        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(Gravity.START, false);
        assertTrue(drawerLayout.isDrawerOpen(Gravity.START));
        // While the drawer is open, back closes the drawer and does not leave the screen.
        activity.onBackPressed();
        settle();
        drawerLayout.computeScroll(); // the frame that moves the closing drawer; Robolectric draws none
        settle();
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));

        playTwoPlayers("sol");
        // From the board, back returns to the menu. From the menu, back finishes the activity.
        activity.onBackPressed();
        settle();
        assertTrue(currentFragment() instanceof ConfigFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInToggleConnectsDisconnectsRemembersAndShowsResultDialogs() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.sign_in_button);
        // Signing in switches the toolbar icon and records that the user has signed in at least
        // once. Pressing the item again signs out.
        signIn();
        assertTrue(activity.isSignedIn());
        assertEquals(R.drawable.onlineenabled, shadowOf(item.getIcon()).getCreatedFromResId());
        assertTrue(prefs().getBoolean("hasEverLoggedIn", false));
        signIn();
        assertFalse(activity.isSignedIn());
        assertEquals(R.drawable.onlinedisabled, shadowOf(item.getIcon()).getCreatedFromResId());

        // A new activity signs in by itself after a sign-out, because the flag that the user has
        // signed in before is still set.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.isSignedIn());

        // Result codes 10002, 10003 and 10004, delivered under request code 16, are each paired
        // with the message the library shows for that failure.
        int[] codes = {10002, 10003, 10004};
        int[] messages = {com.google.example.games.basegameutils.R.string.sign_in_failed,
                com.google.example.games.basegameutils.R.string.license_failed,
                com.google.example.games.basegameutils.R.string.app_misconfigured};
        for (int i = 0; i < codes.length; i++) {
            activity.onActivityResult(16, codes[i], null);
            assertEquals(activity.getString(messages[i]), shadowOf(latestDialog()).getMessage().toString());
        }
    }

    @Test
    public void signedInDrawerOpensAchievementsAndChosenLeaderboard() {
        signIn();
        drawer(R.id.achievements);
        ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        // Achievements are opened with request code 10. The rankings list has three choices, and
        // the third opens the games-played leaderboard with request code 13.
        assertEquals(10, achievements.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());

        drawer(R.id.rankings);
        ListView options = latestDialog().getListView();
        assertEquals(3, options.getCount());
        options.setItemChecked(2, true);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(13, board.requestCode);
        assertEquals(activity.getString(R.string.leaderboard_juegos), board.intent.getStringExtra("leaderboard_id"));
    }

    @Test
    public void signedInGameSavesStatsSubmitsScoresAndUnlocksAchievements() throws Exception {
        signIn();
        playDifficulty(0);
        solve();
        latestDialog().dismiss();
        GoogleApiClient client = activity.getApiClient();

        // After a signed-in win, the statistics are read back from the default snapshot, which
        // holds a GameStats parcel.
        byte[] saved = Games.Snapshots.open(client, Tools.getDefaultSnapshotName(), false).await()
                .getSnapshot().getSnapshotContents().readFully();
        GameStats stats = (GameStats) Tools.fromParcelBytes(saved, GameStats.CREATOR);
        assertEquals(1, statsField(stats, "games"));
        assertEquals(1, statsField(stats, "wins"));
        // The games-played leaderboard gets 1, and the score leaderboard gets a positive score.
        assertEquals(1L, Games.Leaderboards.getLeaderboardIntent(client,
                activity.getString(R.string.leaderboard_juegos)).getLongExtra("score", 0));
        assertTrue(Games.Leaderboards.getLeaderboardIntent(client,
                activity.getString(R.string.leaderboard_puntuaciones)).getLongExtra("score", 0) > 0);
        Intent achievements = Games.Achievements.getAchievementsIntent(client);
        assertTrue(achievements.getStringArrayListExtra("unlocked").contains(
                activity.getString(R.string.achievement_primera)));
        // The first win unlocks achievement_primera and adds one step to achievement_cien.
        assertEquals(1, achievements.getIntExtra(activity.getString(R.string.achievement_cien), 0));
    }

    /**
     * Reads a private int field of GameStats by name through reflection.
     */
    private static int statsField(GameStats stats, String name) throws Exception {
        java.lang.reflect.Field field = GameStats.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(stats);
    }

    @Test
    public void quickGameCreatesMatchTakesFirstTurnAndPlaysItsWord() {
        signIn();
        drawer(R.id.multiplayer);
        // The second choice of the multiplayer dialog opens the player picker with request code
        // 14.
        latestDialog().getListView().setItemChecked(1, true);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(14, select.requestCode);

        Intent picked = new Intent().putStringArrayListExtra("players", new ArrayList<>(Collections.singletonList("Rival")));
        // The picked player is delivered as the result of that same intent.
        shadowOf(activity).receiveResult(select.intent, Activity.RESULT_OK, picked);
        settle();

        assertEquals(1, board().mode);
        assertNotNull(activity.match);
        assertEquals(0, activity.turn.getTurnCounter());
        // The match starts at counter 0, and its turn carries the word that is on the board.
        assertEquals(MainActivity.getWord(), activity.turn.getPalabra());
        assertEquals("Rival", activity.getRivalName());
    }

    @Test
    public void invitationsShowTheirToasts() {
        signIn();
        GoogleApiClient rival = new GoogleApiClient.Builder(activity).setAccountName("Rival").build();
        rival.connect();
        // The rival's match invitation reaches this signed-in player as a toast with the rival's
        // name.
        Games.TurnBasedMultiplayer.createMatch(rival, TurnBasedMatchConfig.builder()
                .addInvitedPlayers(Collections.singletonList("Jugador")).build());
        settle();
        assertEquals("Invitación de: Rival", ShadowToast.getTextOfLatestToast());
        activity.onInvitationRemoved("invitation");
        assertEquals("La invitación fue retirada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreationKeepsWordAndBoardState() {
        playTwoPlayers("gato");
        press("ax");
        // Before recreation the board has one hit (a), one miss (x) and a hint that reveals g. The
        // clock then runs 42 seconds.
        click(R.id.btPista);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        controller.recreate();
        activity = controller.get();
        settle();

        HangmanBoardFragment board = board();
        assertEquals("Gato", MainActivity.getWord());
        assertEquals(1, board.mistakes);
        // Guessed letters keep their order: a was guessed first, then g came from the hint.
        assertEquals("ag", board.guessedLetters);
        assertTrue(board.hintUsed);
        assertEquals("g a _ _ ", text(R.id.textView));
        assertEquals(View.GONE, activity.findViewById(R.id.btX).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btPista).getVisibility());
        // The clock base survives recreation, so the time already spent is not reset.
        assertTrue(SystemClock.elapsedRealtime() - board.timer.getBase() >= 42_000);
    }

    @Test
    public void recreatedActivityShowsTheResultAndMenuDialogs() {
        playTwoPlayers("sol");
        press("sol");
        controller.recreate();
        activity = controller.get();
        settle();

        toolbarItem(R.id.menuRepetir);
        // Dialogs opened after recreation must be built on the new activity, not on the one that
        // was destroyed.
        assertSame(activity, dialogActivity());
        typeWord("gato");
        assertEquals("Gato", MainActivity.getWord());
        drawer(R.id.home);
        click(R.id.btTwo);
        assertSame(activity, dialogActivity());
    }

    /**
     * Unwraps the dialog's context through ContextWrapper base contexts until it reaches an
     * Activity. A chain with no Activity in it would end in a ClassCastException.
     */
    private Context dialogActivity() {
        Context context = latestDialog().getContext();
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context;
    }

    @Test
    public void adsAndScreenHitsFollowTheScreens() {
        com.google.android.gms.analytics.Tracker tracker =
                Tools.getTracker(Tools.TrackerName.APP_TRACKER, activity);
        // The analytics screen name follows the screens: Configuracion for the menu, Tablero for
        // the board, Fin for the result.
        assertEquals("Configuracion", tracker.get("&cd"));
        playTwoPlayers("sol");
        assertEquals("Tablero", tracker.get("&cd"));
        // An interstitial is loaded while the board is up. When the game ends it is no longer
        // loaded.
        assertTrue(MainActivity.interstitialAd.isLoaded());
        press("sol");
        assertFalse(MainActivity.interstitialAd.isLoaded());
        assertTrue(currentFragment() instanceof ResultFragment);
        assertEquals("Fin", tracker.get("&cd"));
    }
}
