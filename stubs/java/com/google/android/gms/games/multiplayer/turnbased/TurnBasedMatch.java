// Stand-in for Play Games' TurnBasedMatch: a match as one player sees it, with the real status
// constants.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * A concrete class built from plain values, whereas the library's TurnBasedMatch is an interface;
 * it keeps only the id, both statuses, the data and the participants, so most library getters are
 * absent.
 */
public final class TurnBasedMatch implements Parcelable {
    public static final int MATCH_STATUS_AUTO_MATCHING = 0;
    public static final int MATCH_STATUS_ACTIVE = 1;
    public static final int MATCH_STATUS_COMPLETE = 2;
    public static final int MATCH_STATUS_EXPIRED = 3;
    public static final int MATCH_STATUS_CANCELED = 4;
    public static final int MATCH_TURN_STATUS_INVITED = 0;
    public static final int MATCH_TURN_STATUS_MY_TURN = 1;
    public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
    public static final int MATCH_TURN_STATUS_COMPLETE = 3;

    private final String matchId;
    private final int status;
    private final int turnStatus;
    private final byte[] data;
    private final ArrayList<Participant> participants;

    public TurnBasedMatch(String matchId, int status, int turnStatus, byte[] data,
                          ArrayList<Participant> participants) {
        this.matchId = matchId;
        this.status = status;
        this.turnStatus = turnStatus;
        this.data = data;
        this.participants = participants;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getStatus() {
        return status;
    }

    public int getTurnStatus() {
        return turnStatus;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Looks only at the status, whereas the library's canRematch also turns false once a rematch
     * has been made.
     */
    public boolean canRematch() {
        return status == MATCH_STATUS_COMPLETE;
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant participant : participants) ids.add(participant.getParticipantId());
        return ids;
    }

    public String getParticipantId(String playerId) {
        for (Participant participant : participants) {
            if (participant.getPlayerId().equals(playerId)) return participant.getParticipantId();
        }
        return null;
    }

    public Participant getParticipant(String participantId) {
        for (Participant participant : participants) {
            if (participant.getParticipantId().equals(participantId)) return participant;
        }
        throw new IllegalStateException("Participant " + participantId + " is not in match " + matchId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(matchId);
        out.writeInt(status);
        out.writeInt(turnStatus);
        out.writeByteArray(data);
        out.writeInt(participants.size());
        for (Participant participant : participants) {
            out.writeString(participant.getParticipantId());
            out.writeString(participant.getPlayerId());
        }
    }

    public static final Creator<TurnBasedMatch> CREATOR = new Creator<TurnBasedMatch>() {
        @Override
        public TurnBasedMatch createFromParcel(Parcel in) {
            String matchId = in.readString();
            int status = in.readInt();
            int turnStatus = in.readInt();
            byte[] data = in.createByteArray();
            ArrayList<Participant> participants = new ArrayList<>();
            for (int i = in.readInt(); i > 0; i--) {
                participants.add(new Participant(in.readString(), in.readString()));
            }
            return new TurnBasedMatch(matchId, status, turnStatus, data, participants);
        }

        @Override
        public TurnBasedMatch[] newArray(int size) {
            return new TurnBasedMatch[size];
        }
    };
}
