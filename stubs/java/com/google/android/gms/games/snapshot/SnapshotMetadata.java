// Stand-in for Play Games' SnapshotMetadata: a cloud save's name and when it was last written.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadata {
    final String uniqueName;
    final long lastModifiedTimestamp;

    SnapshotMetadata(String uniqueName, long lastModifiedTimestamp) {
        this.uniqueName = uniqueName;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }
}
