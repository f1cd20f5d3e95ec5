// Stand-in for Play Games' TurnBasedMatchConfig: who a new match invites.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class TurnBasedMatchConfig {
    private final ArrayList<String> invitedPlayerIds;

    private TurnBasedMatchConfig(Builder builder) {
        invitedPlayerIds = builder.invitedPlayerIds;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ArrayList<String> getInvitedPlayerIds() {
        return invitedPlayerIds;
    }

    public static final class Builder {
        private final ArrayList<String> invitedPlayerIds = new ArrayList<>();

        public Builder addInvitedPlayers(List<String> playerIds) {
            if (playerIds != null) invitedPlayerIds.addAll(playerIds);
            return this;
        }

        /**
         * The criteria are ignored here, unlike Play Games, whose config keeps them for
         * auto-matching.
         */
        public Builder setAutoMatchCriteria(Bundle criteria) {
            return this;
        }

        public TurnBasedMatchConfig build() {
            return new TurnBasedMatchConfig(this);
        }
    }
}
