// Stand-in for Play Games' leaderboards: keeps each board's best score on this device; the board's
// screen is an Intent for the host that carries it.
package com.google.android.gms.games.leaderboard;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class Leaderboards {
    private final Map<Context, Map<String, Long>> devices = new WeakHashMap<>();

    private Map<String, Long> best(GoogleApiClient client) {
        return Games.forDevice(devices, client, HashMap::new);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Map<String, Long> best = best(client);
        Long old = best.get(leaderboardId);
        // Keeps the highest; real boards sorted lower-is-better keep the lowest.
        if (old == null || score > old) best.put(leaderboardId, score);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
        intent.putExtra("leaderboard_id", leaderboardId);
        Long score = best(client).get(leaderboardId);
        if (score != null) intent.putExtra("score", score.longValue());
        return intent;
    }
}
