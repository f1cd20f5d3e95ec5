// Stand-in for Play Games' Participant: a player's place in a match. The display name is the
// player's account name; there are no icons here.
package com.google.android.gms.games.multiplayer;

public final class Participant {
    private final String participantId;
    private final String playerId;

    public Participant(String participantId, String playerId) {
        this.participantId = participantId;
        this.playerId = playerId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return playerId;
    }

    public String getIconImageUrl() {
        // Always null, unlike Play Games, which gives the player's icon URL.
        return null;
    }
}
