// Stand-in for Play Games' achievements: keeps what is unlocked and each incremental count on this
// device; the achievements screen is an Intent for the host that carries them.
package com.google.android.gms.games.achievement;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class Achievements {
    private final Map<Context, Map<String, Integer>> devices = new WeakHashMap<>();

    /** Steps of each achievement; an unlocked one holds -1. */
    private Map<String, Integer> steps(GoogleApiClient client) {
        return Games.forDevice(devices, client, HashMap::new);
    }

    public void unlock(GoogleApiClient client, String id) {
        steps(client).put(id, -1);
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        Map<String, Integer> steps = steps(client);
        Integer old = steps.get(id);
        // Counts grow without limit; the real service unlocks an incremental achievement at its
        // total.
        if (old == null) steps.put(id, numSteps);
        else if (old >= 0) steps.put(id, old + numSteps);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        ArrayList<String> unlocked = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : steps(client).entrySet()) {
            if (entry.getValue() < 0) unlocked.add(entry.getKey());
            else intent.putExtra(entry.getKey(), entry.getValue().intValue());
        }
        intent.putStringArrayListExtra("unlocked", unlocked);
        return intent;
    }
}
