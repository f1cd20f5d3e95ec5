// Stand-in for Play Games' Players: the player signed in on a client.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
    public String getCurrentPlayerId(GoogleApiClient client) {
        // Account name here; the real id is a separate player identifier.
        return client.getAccountName();
    }
}
