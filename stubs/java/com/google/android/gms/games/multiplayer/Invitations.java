// Stand-in for Play Games' invitations: keeps the listeners registered on this device and hands
// each one the invitations sent to its client's player.
package com.google.android.gms.games.multiplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class Invitations {
    private final Map<Context, Map<OnInvitationReceivedListener, GoogleApiClient>> devices = new WeakHashMap<>();

    private Map<OnInvitationReceivedListener, GoogleApiClient> listeners(GoogleApiClient client) {
        return Games.forDevice(devices, client, LinkedHashMap::new);
    }

    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        // Keeps every listener registered on this device, unlike Play Games, which replaces a
        // client's earlier listener.
        listeners(client).put(listener, client);
    }

    /** Sends an invitation from inviter to the given players; the turn-based stand-in calls it. */
    public void send(GoogleApiClient from, Participant inviter, List<String> playerIds) {
        final Invitation invitation = new Invitation(inviter);
        for (Map.Entry<OnInvitationReceivedListener, GoogleApiClient> entry : listeners(from).entrySet()) {
            final OnInvitationReceivedListener listener = entry.getKey();
            if (playerIds.contains(entry.getValue().getAccountName())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInvitationReceived(invitation);
                    }
                });
            }
        }
    }
}
