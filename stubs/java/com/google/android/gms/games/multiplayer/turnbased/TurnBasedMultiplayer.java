// Stand-in for Play Games' turn-based multiplayer. No games server can be reached here: the
// matches live in memory, one store per application (per device), and every other player's
// client registered on that device is told of each change, as the server pushes it.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class TurnBasedMultiplayer {
    public interface InitiateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public interface UpdateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public interface CancelMatchResult extends Result {
    }

    public interface LeaveMatchResult extends Result {
    }

    /** A match as the server keeps it. */
    private static final class Record {
        final String id;
        final ArrayList<Participant> participants;
        final Set<String> finishedPlayers = new HashSet<>();
        int status = TurnBasedMatch.MATCH_STATUS_ACTIVE;
        String pendingParticipantId;
        byte[] data;

        Record(String id, ArrayList<Participant> participants) {
            this.id = id;
            this.participants = participants;
            this.pendingParticipantId = participants.get(0).getParticipantId();
        }

        TurnBasedMatch viewFor(String playerId) {
            int turnStatus;
            String pendingPlayer = null;
            for (Participant participant : participants) {
                if (participant.getParticipantId().equals(pendingParticipantId)) {
                    pendingPlayer = participant.getPlayerId();
                }
            }
            if (finishedPlayers.contains(playerId)) turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE;
            else if (status == TurnBasedMatch.MATCH_STATUS_COMPLETE || playerId.equals(pendingPlayer))
                turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN;
            else turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
            return new TurnBasedMatch(id, status, turnStatus, data, participants);
        }
    }

    private static final class Device {
        final Map<String, Record> matches = new LinkedHashMap<>();
        final Map<OnTurnBasedMatchUpdateReceivedListener, GoogleApiClient> listeners = new LinkedHashMap<>();
    }

    private static class MatchResult implements Result {
        private final TurnBasedMatch match;

        MatchResult(TurnBasedMatch match) {
            this.match = match;
        }

        @Override
        public Status getStatus() {
            // Every result here reports status 0, which is success, while the Play Games service
            // can answer with an error status code.
            return new Status(0);
        }

        public TurnBasedMatch getMatch() {
            return match;
        }
    }

    private static final class InitiateResult extends MatchResult implements InitiateMatchResult {
        InitiateResult(TurnBasedMatch match) {
            super(match);
        }
    }

    private static final class UpdateResult extends MatchResult implements UpdateMatchResult {
        UpdateResult(TurnBasedMatch match) {
            super(match);
        }
    }

    private final Map<Context, Device> devices = new WeakHashMap<>();

    private Device device(GoogleApiClient client) {
        return Games.forDevice(devices, client, Device::new);
    }

    private PendingResult<InitiateMatchResult> start(GoogleApiClient client, ArrayList<String> playerIds) {
        Device device = device(client);
        ArrayList<Participant> participants = new ArrayList<>();
        for (String playerId : playerIds) {
            participants.add(new Participant("p_" + (participants.size() + 1), playerId));
        }
        Record record = new Record("match_" + (device.matches.size() + 1), participants);
        device.matches.put(record.id, record);
        Games.Invitations.send(client, participants.get(0), playerIds.subList(1, playerIds.size()));
        return new PendingResult<InitiateMatchResult>(
                new InitiateResult(record.viewFor(Games.Players.getCurrentPlayerId(client))));
    }

    public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
        ArrayList<String> playerIds = new ArrayList<>();
        playerIds.add(Games.Players.getCurrentPlayerId(client));
        playerIds.addAll(config.getInvitedPlayerIds());
        return start(client, playerIds);
    }

    public PendingResult<InitiateMatchResult> rematch(GoogleApiClient client, String matchId) {
        ArrayList<String> playerIds = new ArrayList<>();
        playerIds.add(Games.Players.getCurrentPlayerId(client));
        // An unknown match ID throws NullPointerException here, where Play Games answers with an
        // error status. The match is also not checked to be finished, which the service requires
        // before a rematch.
        for (Participant participant : device(client).matches.get(matchId).participants) {
            if (!playerIds.contains(participant.getPlayerId())) playerIds.add(participant.getPlayerId());
        }
        return start(client, playerIds);
    }

    private PendingResult<UpdateMatchResult> update(final GoogleApiClient client, Record record) {
        final String player = Games.Players.getCurrentPlayerId(client);
        for (Map.Entry<OnTurnBasedMatchUpdateReceivedListener, GoogleApiClient> entry
                : device(client).listeners.entrySet()) {
            final OnTurnBasedMatchUpdateReceivedListener listener = entry.getKey();
            final String other = Games.Players.getCurrentPlayerId(entry.getValue());
            final TurnBasedMatch view = record.viewFor(other);
            if (!other.equals(player) && view.getParticipantId(other) != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTurnBasedMatchReceived(view);
                    }
                });
            }
        }
        return new PendingResult<UpdateMatchResult>(new UpdateResult(record.viewFor(player)));
    }

    public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] matchData,
                                                     String pendingParticipantId) {
        // An unknown match ID throws NullPointerException here and in both finishMatch methods,
        // rather than giving an error status as the service does.
        Record record = device(client).matches.get(matchId);
        record.data = matchData;
        record.pendingParticipantId = pendingParticipantId;
        return update(client, record);
    }

    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId) {
        Record record = device(client).matches.get(matchId);
        record.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
        record.finishedPlayers.add(Games.Players.getCurrentPlayerId(client));
        return update(client, record);
    }

    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] matchData) {
        device(client).matches.get(matchId).data = matchData;
        return finishMatch(client, matchId);
    }

    public void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener) {
        device(client).listeners.put(listener, client);
    }

    public Intent getInboxIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_MULTIPLAYER_INBOX");
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers,
                                           boolean allowAutomatch) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_OPPONENTS")
                .putExtra("min_players", minPlayers)
                .putExtra("max_players", maxPlayers)
                .putExtra("allow_automatch", allowAutomatch);
    }
}
