// Stand-in for Play Games' entry point. No games server can be reached here: each service below
// is a stand-in that keeps its data in memory, one store per application (per device).
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.Map;
import java.util.function.Supplier;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Players Players = new Players();
    public static final Invitations Invitations = new Invitations();
    public static final TurnBasedMultiplayer TurnBasedMultiplayer = new TurnBasedMultiplayer();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();
    public static final Snapshots Snapshots = new Snapshots();

    private Games() {
    }

    /** What a service keeps for the device (application) of this client, made on first use. */
    public static synchronized <T> T forDevice(Map<Context, T> devices, GoogleApiClient client, Supplier<T> fresh) {
        // Keyed by application, not account, so every player signed in here shares one store.
        Context device = client.getContext().getApplicationContext();
        if (!devices.containsKey(device)) devices.put(device, fresh.get());
        return devices.get(device);
    }
}
