// Stand-in for Play Games' Invitation: an invitation to a match, from its inviter.
package com.google.android.gms.games.multiplayer;

public final class Invitation {
    private final Participant inviter;

    public Invitation(Participant inviter) {
        this.inviter = inviter;
    }

    public Participant getInviter() {
        return inviter;
    }
}
