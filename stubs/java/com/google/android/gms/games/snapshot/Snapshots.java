// Stand-in for Play Games' cloud saves: keeps each snapshot's contents by name on this device.
// Opening gives a copy (empty when new, not found unless asked to create it); only
// commitAndClose or resolveConflict store one.
package com.google.android.gms.games.snapshot;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class Snapshots {
    public interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();

        Snapshot getConflictingSnapshot();

        String getConflictId();
    }

    public interface CommitSnapshotResult extends Result {
        SnapshotMetadata getSnapshotMetadata();
    }

    private final Map<Context, Map<String, Snapshot>> devices = new WeakHashMap<>();

    private Map<String, Snapshot> saved(GoogleApiClient client) {
        return Games.forDevice(devices, client, HashMap::new);
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName,
                                                  boolean createIfNotFound) {
        Snapshot stored = saved(client).get(fileName);
        final Snapshot snapshot = stored != null
                ? new Snapshot(stored.getMetadata(), stored.getSnapshotContents().bytes.clone())
                : createIfNotFound ? new Snapshot(new SnapshotMetadata(fileName, 0), new byte[0]) : null;
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
            @Override
            public Status getStatus() {
                return new Status(snapshot != null ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND);
            }

            @Override
            public Snapshot getSnapshot() {
                return snapshot;
            }

            @Override
            public Snapshot getConflictingSnapshot() {
                // This stub never reports a conflict, so these give null. Play Games can answer
                // STATUS_SNAPSHOT_CONFLICT with a conflicting snapshot and its ID.
                return null;
            }

            @Override
            public String getConflictId() {
                return null;
            }
        });
    }

    /**
     * The change is ignored and the status is always success. Play Games applies the metadata
     * change and can fail the commit.
     */
    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
                                                              SnapshotMetadataChange change) {
        final SnapshotMetadata metadata = new SnapshotMetadata(snapshot.getMetadata().uniqueName,
                System.currentTimeMillis());
        saved(client).put(metadata.uniqueName,
                new Snapshot(metadata, snapshot.getSnapshotContents().bytes.clone()));
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult() {
            @Override
            public Status getStatus() {
                return new Status(0);
            }

            @Override
            public SnapshotMetadata getSnapshotMetadata() {
                return metadata;
            }
        });
    }

    /**
     * The conflictId is ignored; the given snapshot is simply committed and then reopened.
     */
    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId,
                                                             Snapshot snapshot) {
        commitAndClose(client, snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
        return open(client, snapshot.getMetadata().uniqueName, false);
    }
}
