package com.ZenvaRel.Ahorcado;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

public final class Tools {
	/**
	 * Different tracker name.
	 */
	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER, // Tracker used by all the apps from a company.
	}
	
	// Tracker map.
	private static HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();
	public static String snapshotName;
	private static ProgressDialog progressDialog;
	
	/**
	 * Obtain a tracker given a name.
	 * @param trackerId identifier of the tracker.
	 * @param context context.
	 * @return generated tracker.
	 */
	public static synchronized Tracker getTracker(TrackerName trackerId, Context context) {
	    // Each tracker is created once and cached. The method is synchronized so two threads
	    // cannot both create the same one.
	    if (!trackers.containsKey(trackerId)) {
	      GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
	      Tracker tracker;
	      if (trackerId == TrackerName.APP_TRACKER) {
	        tracker = analytics.newTracker(R.xml.app_tracker);
	      } else {
	        // Every name other than APP_TRACKER gets this tracker id.
	        tracker = analytics.newTracker("UA-00000000-0");
	      }
	      tracker.enableAdvertisingIdCollection(true);
	      
	      trackers.put(trackerId, tracker);

	    }
	    return trackers.get(trackerId);
	  }
	
	/**
	 * Set the snapshot name.
	 * @param snapshot_name snapshot name.
	 */
	public static void setSnapshotName(String snapshot_name) {
		snapshotName = snapshot_name;
	}
	
	/**
	 * Serialize a serializable object.
	 * @param obj serializable
	 * @return byte array
	 */
	public static byte[] serialize(Serializable obj) {
        // Returns null on any failure, including an object graph that is not fully serializable.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ObjectOutput os = new ObjectOutputStream(out);
            os.writeObject(obj);
            os.flush();
            byte[] ret = out.toByteArray();
            os.close();
            out.close();
            return ret;
        } catch (Exception e) {
            return null;
        }
    }
	
	/**
	 * Deserialize a byte array object.
	 * @param b byte array
	 * @return object
	 */
	public static Object deserialize(byte[] b) {
        // Returns null when the bytes are not a valid serialized object or its class cannot be
        // loaded.
        ByteArrayInputStream in = new ByteArrayInputStream(b);
        try {
            ObjectInput is = new ObjectInputStream(in);
            Object retVal = is.readObject();
            in.close();
            is.close();
            return retVal;
        } catch (Exception e) {
            return null;
        }
    }
	
	/**
	 * Extract Parcelable byte array.
	 * @param parcelable parcelable.
	 * @return byte array.
	 */
	public static byte[] toParcelBytes(Parcelable parcelable) {
	    Parcel p = Parcel.obtain();
	    // Flags 0: plain write, no return-value handling.
	    parcelable.writeToParcel(p, 0);
	    byte[] bytes = p.marshall();
	    p.recycle();

	    return bytes;
	}
	
	/**
	 * Extract parcelable from byte array.
	 * 
	 * @param bytes byte array.
	 * @param creator parcelable creator.
	 * @return parcelable.
	 */
	public static Object fromParcelBytes(byte[] bytes, Parcelable.Creator creator) {
	    Parcel p = Parcel.obtain();
	    p.unmarshall(bytes, 0, bytes.length);
	    // unmarshall leaves the position at the end of the data; without the rewind
	    // createFromParcel would read nothing.
	    p.setDataPosition(0);
	    Object parcelable = creator.createFromParcel(p);
	    p.recycle();
	    return parcelable;
	}
	
	/**
	 * Record result into statistics.
	 *
	 * @param activity     main activity.
	 * @param win_lose the result of the game.
	 */
	public static void recordResult(MainActivity activity, int win_lose) {
		
	    // Only win_lose == 1 counts as a win; any other value is recorded as a played loss.
	    activity.played++;
	    if (win_lose == 1) activity.hits++;
	    // Persists the updated counts right away.
	    activity.saveStats();
	}
	
	/**
	 * Update achievements and leaderboard scores.
	 *
	 * @param apiClient    google api client.
	 * @param activity     main activity.
	 * @param livesLeft    lives left at the end; when 1, unlocks the superviviente achievement.
	 * @param total_score  total score.
	 * @param win_lose     the result of the game.
	 */
	public static void updateAchievements(final GoogleApiClient apiClient, MainActivity activity,
	                                         int livesLeft, long total_score, int win_lose) {

	    // Unlocks from 01:00 to 06:59; at 00:30 the hour is 0 and nothing is unlocked, at 06:45 it
	    // is 6 and it is.
	    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	    if (hour > 0 && hour <= 6)
	        Games.Achievements.unlock(apiClient, apiClient.getContext().getString(R.string.achievement_hora));
	    if (livesLeft == 1)
	        Games.Achievements.unlock(apiClient, apiClient.getContext().getString(R.string.achievement_superviviente));
	    // A zero or negative score is not submitted.
	    if (total_score > 0)
			Games.Leaderboards.submitScore(apiClient, apiClient.getContext().getString(R.string.leaderboard_puntuaciones), total_score);
	    // Submits the running played and hits totals, so recordResult must already have run for
	    // this game.
	    Games.Leaderboards.submitScore(apiClient, apiClient.getContext().getString(R.string.leaderboard_juegos), activity.played);
	    Games.Leaderboards.submitScore(apiClient, apiClient.getContext().getString(R.string.leaderboard_ganadas), activity.hits);
	    // These counters advance on every game, win or lose.
	    Games.Achievements.increment(apiClient, apiClient.getContext().getString(R.string.achievement_cincuenta), 1);
	    Games.Achievements.increment(apiClient, apiClient.getContext().getString(R.string.achievement_cien), 1);
	    Games.Achievements.increment(apiClient, apiClient.getContext().getString(R.string.achievement_pro), 1);
	    if (win_lose == 1) {
	        Games.Achievements.unlock(apiClient, apiClient.getContext().getString(R.string.achievement_primera));
	        Games.Achievements.increment(apiClient, apiClient.getContext().getString(R.string.achievement_racha), 1);
	        Games.Achievements.increment(apiClient, apiClient.getContext().getString(R.string.achievement_sobre), 1);
	        Games.Achievements.increment(apiClient, apiClient.getContext().getString(R.string.achievement_maquina), 1);
	        Games.Achievements.increment(apiClient, apiClient.getContext().getString(R.string.achievement_cincuentaW), 1);
	        Games.Achievements.increment(apiClient, apiClient.getContext().getString(R.string.achievement_master), 1);
	    }
	}
	
	/**
	 * Load game stats from google play cloud saves, record the result
	 * and save the updated stats back.
	 *
	 * @param apiClient    google api client.
	 * @param snapshot     snapshot name.
	 * @param activity     main activity.
	 * @param win          the result of the game.
	 * @param livesLeft    lives left at the end of the game.
	 * @param total_score  total score.
	 */
	public static void loadSavedGame(final GoogleApiClient apiClient, String snapshot,
	                                 final MainActivity activity, final int win,
	                                 final int livesLeft, final long total_score) {

	    // The snapshot is created if it does not exist.
	    final PendingResult<Snapshots.OpenSnapshotResult> open = Games.Snapshots.open(apiClient, snapshot, true);
	    showProgressDialog(null, "Loading Saved Game", apiClient.getContext());

	    open.setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>() {
	        @Override
	        public void onResult(final Snapshots.OpenSnapshotResult result) {
		        // On success the cloud counts replace the local ones before this game is added,
		        // then the new totals are written back.
		        if (result.getStatus().isSuccess()) {
	                try {
	                    byte[] content = result.getSnapshot().
	                            getSnapshotContents().readFully();
	                    GameStats loaded = (GameStats) Tools.fromParcelBytes(content, GameStats.CREATOR);
	                    activity.played = loaded.games;
	                    activity.hits = loaded.wins;
	                    Tools.recordResult(activity, win);
	                    Tools.updateAchievements(apiClient, activity, livesLeft, total_score, win);
	                    Tools.saveGame(apiClient, new GameStats(activity.hits, activity.played), activity);
	                } catch (java.io.IOException e) {
	                    e.printStackTrace();
	                }
		        } else {
	                // Fix any conflicts
	                if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
	                    // Resolve conflict to keep one version, then record the result in it
	                    Snapshot snapshot = result.getSnapshot();
	                    Snapshot conflictSnapshot = result.getConflictingSnapshot();
	                    // Keeps the snapshot with the later modification time; on a tie the first
	                    // snapshot wins.
	                    Snapshot resolvedSnapshot = snapshot;
	                    if (snapshot.getMetadata().getLastModifiedTimestamp() <
	                            conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
	                        resolvedSnapshot = conflictSnapshot;
	                    }
	                    // Passing this re-enters the same callback with the resolved result, so
	                    // the game is recorded once the conflict is settled.
	                    Games.Snapshots.resolveConflict(apiClient, result.getConflictId(), resolvedSnapshot).setResultCallback(this);
	                }
	            }
	            // Runs for every result, including one that only scheduled a conflict resolution.
	            Tools.hideProgressDialog();
	        }
	    });
	}
	
	/**
	 * Save game stats into google play cloud saves.
	 *
	 * @param apiClient google api client.
	 * @param stats    game stats.
	 * @param activity main activity.
	 */
	@SuppressLint("StaticFieldLeak")
	public static void saveGame(final GoogleApiClient apiClient, final GameStats stats, final Activity activity) {

	    // The await() calls block, so the work must stay in doInBackground, off the main thread.
	    new AsyncTask<Void, Void, Boolean>() {
	        @Override
	        protected void onPreExecute() {
	            showProgressDialog(null, "Updating Saved Game", activity);
	        }

	        @Override
	        protected void onPostExecute(Boolean status) {
	            hideProgressDialog();
	        }

	        @Override
	        protected Boolean doInBackground(Void... params) {
	            // Always writes to "Snapshot-0", the name getDefaultSnapshotName returns, whatever
	            // snapshotName holds.
	            final Snapshots.OpenSnapshotResult open = Games.Snapshots.open(apiClient, "Snapshot-0", true).await();
	            if (!open.getStatus().isSuccess()) {
	                return false;
	            }
	            Snapshot snapshot = open.getSnapshot();
	            snapshot.getSnapshotContents().writeBytes(toParcelBytes(stats));
	            // Only the content changes; snapshot metadata is left as is.
	            SnapshotMetadataChange metadataChange = SnapshotMetadataChange.EMPTY_CHANGE;
	            Snapshots.CommitSnapshotResult commitAndClose =
	                    Games.Snapshots.commitAndClose(apiClient, snapshot, metadataChange).await();
	            return commitAndClose.getStatus().isSuccess();
	        }
	    }.execute();
	}
	
	/**
	 * Show progress dialog.
	 *
	 * @param title title of the dialog.
	 * @param message message of the dialog.
	 * @param context activity context.
	 */
	public static void showProgressDialog(String title, String message, Context context) {
		
	    // A single static dialog is shared; one still showing is dismissed and replaced by a new
	    // one for this context.
	    if (progressDialog != null && progressDialog.isShowing()) {
	        if (progressDialog.isShowing()) {
	            progressDialog.dismiss();
	            progressDialog = new ProgressDialog(context);
	        }
	    } else {
	        progressDialog = new ProgressDialog(context);
	    }
	
	    if (title != null) {
	        progressDialog.setTitle(title);
	    }
	    if (message != null) {
	        progressDialog.setMessage(message);
	    }
	    // Users can dismiss it before the operation finishes.
	    progressDialog.setCancelable(true);
	    progressDialog.show();
	}
	
	/**
	 * Hide progress dialog.
	 */
	public static void hideProgressDialog() {
		
		// Does nothing when no dialog exists or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Check is the app is a ad or not ad version.
	 *
	 * @param context main context.
	 * @return true if it is an ad version.
	 */
	public static boolean isAdVersion(Context context) {
		// Any fv value other than "0" means the ad version.
		return !context.getResources().getString(R.string.fv).equals("0");
	}
	
	/**
	 * Check if network is available or not.
	 *
	 * @param context main context.
	 * @return true if there is network available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// A connection still being set up counts as available.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}
		

	
	public static String getDefaultSnapshotName() {
		return "Snapshot-0";
	}
}
