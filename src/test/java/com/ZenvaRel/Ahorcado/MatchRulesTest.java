/*
 * Plays turn-based matches against a second signed-in client, "Rival", whose match-update listener
 * keeps the latest TurnBasedMatch it has received. Turns are AhorcadoTurn objects passed through
 * Tools.serialize and Tools.deserialize. A helper either starts a match from the player picker, so
 * this player moves first, or lets the rival open a match and play a turn with a set counter. The
 * tests check what each turn sends and what it receives, that the sixth turn ends the match, the
 * rematch, the final statistics, and the alert shown for each match state.
 */
package com.ZenvaRel.Ahorcado;

import android.app.Activity;
import android.content.Intent;

import com.ZenvaRel.board.HangmanBoardFragment;
import com.ZenvaRel.board.ResultFragment;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The turn-based match: the turn sent and received, the end after six turns, each match state. */
public class MatchRulesTest extends AhorcadoTestBase {
    /**
     * The rival is a second API client on the same fake Games back end. It is created only by
     * signInBoth, so every test that uses rival or rivalView must call that first.
     */
    private GoogleApiClient rival;
    /**
     * Set only by the listener, so it holds the state of the match as the rival last saw it, after
     * this player's most recent move.
     */
    private TurnBasedMatch rivalView;

    /** Signs in here and on the rival's phone, which hears of every change to its matches. */
    private void signInBoth() {
        signIn();
        // The account name "Rival" is also the name the player picker returns and the name the
        // alerts show.
        rival = new GoogleApiClient.Builder(activity).setAccountName("Rival").build();
        rival.connect();
        Games.TurnBasedMultiplayer.registerMatchUpdateListener(rival, new OnTurnBasedMatchUpdateReceivedListener() {
            @Override
            public void onTurnBasedMatchReceived(TurnBasedMatch match) {
                rivalView = match;
            }

            @Override
            public void onTurnBasedMatchRemoved(String matchId) {
            }
        });
    }

    /** Signs in on both phones and invites the rival from the player picker; this player's turn starts. */
    private void startMatchWithRival() {
        signInBoth();
        // Request code 14 is the one the player picker is started with, as the quick-game test in
        // GameplayTest shows. Returning one picked player starts a match in which this player
        // takes the first turn.
        activity.onActivityResult(14, Activity.RESULT_OK, new Intent().putStringArrayListExtra("players",
                new ArrayList<>(Collections.singletonList("Rival"))));
        settle();
    }

    /** The rival starts a match with this player and plays its turn with the word Camello. */
    private void rivalPlaysTurn(int turnCounter) {
        TurnBasedMatch match = Games.TurnBasedMultiplayer.createMatch(rival, TurnBasedMatchConfig.builder()
                .addInvitedPlayers(Collections.singletonList("Jugador")).build()).await().getMatch();
        AhorcadoTurn turn = new AhorcadoTurn("Camello", "normal");
        // The counter is set one lower and then incremented after the score is added, so the turn
        // arrives with exactly turnCounter turns played. For example, 5 becomes 4 and then 5
        // again.
        turn.setCounter(turnCounter - 1);
        turn.addScore("p_1", 40);
        turn.incCounter();
        Games.TurnBasedMultiplayer.takeTurn(rival, match.getMatchId(), Tools.serialize(turn), "p_2");
        settle();
    }

    @Test
    public void finishedTurnIsSentToTheRivalWithScoreAndWord() {
        startMatchWithRival();
        String word = MainActivity.getWord();
        solve();

        // The data the rival received is this player's finished turn. After one solved word its
        // counter is 1 and it carries the word that was played.
        AhorcadoTurn sent = (AhorcadoTurn) Tools.deserialize(rivalView.getData());
        // The turn status is read from the rival's view, so MY_TURN means the turn really passed
        // to the other phone.
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, rivalView.getTurnStatus());
        assertEquals(1, sent.getTurnCounter());
        assertEquals(word, sent.getPalabra());
        assertTrue(sent.getLastScore() > 0);
    }

    @Test
    public void rivalsTurnArrivesThroughTheListenerAndReusesItsWord() {
        signInBoth();
        rivalPlaysTurn(1);
        // The rival's 40 points from rivalPlaysTurn appear in the toast next to the rival's
        // account name.
        assertEquals("Tu rival Rival ha conseguido: 40", ShadowToast.getTextOfLatestToast());
        // Mode 1 is the board of a match, and its word and difficulty are taken from the received
        // turn instead of being drawn from the list.
        assertEquals(1, ((HangmanBoardFragment) currentFragment()).mode);
        assertEquals("Camello", MainActivity.getWord());
        assertEquals("normal", MainActivity.getDifficulty());
    }

    @Test
    public void sixthTurnFinishesTheMatchAndRematchStartsANewOne() {
        signInBoth();
        // With five turns already played, this player's solved word is the sixth, and that turn
        // ends the match.
        rivalPlaysTurn(5);
        String finished = activity.match.getMatchId();
        solve();
        assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, rivalView.getStatus());
        assertEquals(6, ((AhorcadoTurn) Tools.deserialize(rivalView.getData())).getTurnCounter());
        assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("Rival"));

        pressDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        // Accepting the final dialog opens a new match with its own id and a counter back at zero.
        assertNotEquals(finished, activity.match.getMatchId());
        assertEquals(0, activity.turn.getTurnCounter());
        assertEquals(1, ((HangmanBoardFragment) currentFragment()).mode);
    }

    /** The rival scores points on its turn, and its app finishes the match on the sixth. */
    private void rivalAnswers(long points) {
        AhorcadoTurn turn = (AhorcadoTurn) Tools.deserialize(rivalView.getData());
        turn.addScore(rivalView.getParticipantId(Games.Players.getCurrentPlayerId(rival)), points);
        turn.incCounter();
        // Turns 2 and 4 are passed back to this player. On turn 6 the match is finished instead,
        // with the same serialized data.
        if (turn.getTurnCounter() < 6) {
            Games.TurnBasedMultiplayer.takeTurn(rival, rivalView.getMatchId(), Tools.serialize(turn),
                    activity.getMyParticipantId());
        } else {
            Games.TurnBasedMultiplayer.finishMatch(rival, rivalView.getMatchId(), Tools.serialize(turn));
        }
        settle();
    }

    @Test
    public void rivalFinishingTheMatchLeadsToStatisticsOfAllSixTurns() {
        startMatchWithRival();
        // Three rounds give six turns: this player plays turns 1, 3 and 5, and the rival plays
        // turns 2, 4 and 6 for 77, 78 and 79 points.
        for (long points = 77; points <= 79; points++) {
            solve();
            rivalAnswers(points);
        }
        assertTrue(currentFragment() instanceof ResultFragment);
        // Both sides solved all three of their words. This player's points depend on the elapsed
        // time, so only the win count is checked.
        assertTrue(text(R.id.txtDataP1).startsWith("Ganadas: 3/3\n"));
        // The rival's total is 77 + 78 + 79 = 234.
        assertEquals("Ganadas: 3/3\nPuntos: 234", text(R.id.txtDataP2));
        assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("Rival"));
    }

    /**
     * Builds a match with the two participants, hands it back through request code 15 under the
     * "turn_based_match" extra, and returns the message of the dialog that appears.
     */
    private String alertFor(int status, int turnStatus, byte[] data) {
        ArrayList<Participant> players = new ArrayList<>(Arrays.asList(
                new Participant("p_1", "Jugador"), new Participant("p_2", "Rival")));
        TurnBasedMatch match = new TurnBasedMatch("match_x", status, turnStatus, data, players);
        activity.onActivityResult(15, Activity.RESULT_OK, new Intent().putExtra("turn_based_match", match));
        return shadowOf(latestDialog()).getMessage().toString();
    }

    @Test
    public void eachMatchStateShowsItsAlertAndACompleteMatchItsStatistics() {
        signIn();
        assertEquals("La partida fue cancelada", alertFor(TurnBasedMatch.MATCH_STATUS_CANCELED, 2, null));
        assertEquals("La partida ha expirado", alertFor(TurnBasedMatch.MATCH_STATUS_EXPIRED, 2, null));
        assertEquals("Buscando un rival automático", alertFor(TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING, 1, null));
        assertEquals("Esperando el turno del rival", alertFor(TurnBasedMatch.MATCH_STATUS_ACTIVE,
                TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, null));
        assertEquals("Esperando que el rival acepte la invitación", alertFor(TurnBasedMatch.MATCH_STATUS_ACTIVE,
                TurnBasedMatch.MATCH_TURN_STATUS_INVITED, null));

        AhorcadoTurn turn = new AhorcadoTurn("Gato", "facil");
        turn.addScore("p_1", 100);
        turn.incCounter();
        turn.addScore("p_2", 0);
        assertEquals("La partida ha terminado", alertFor(TurnBasedMatch.MATCH_STATUS_COMPLETE,
                TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE, Tools.serialize(turn)));
        // The statistics screen is shown after the alert, so the looper has to run before the
        // fragment is checked.
        settle();
        assertTrue(currentFragment() instanceof ResultFragment);
        assertEquals("Jugador", text(R.id.txtP1));
        assertEquals("Ganadas: 1/1\nPuntos: 100", text(R.id.txtDataP1));
        assertEquals("Ganadas: 0/1\nPuntos: 0", text(R.id.txtDataP2));
    }
}
