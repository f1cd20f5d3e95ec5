/*
 * Downloads up to two player avatar images off the UI thread, then on the UI thread puts them into
 * the result fragment's image views and fills each player's won/played/points summary from the
 * match turn data. A progress dialog is shown in onPreExecute and hidden at the end of
 * onPostExecute. The fragment's player1Image, player2Image, player1Data and player2Data are
 * assigned in its onCreateView only when the statistics panel is shown.
 */
package com.ZenvaRel.board;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.ZenvaRel.Ahorcado.AhorcadoTurn;
import com.ZenvaRel.Ahorcado.AhorcadoTurnData;
import com.ZenvaRel.Ahorcado.MainActivity;
import com.ZenvaRel.Ahorcado.R;
import com.ZenvaRel.Ahorcado.Tools;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

final class ImageLoadTask extends AsyncTask<String, Void, Void> {

    final ResultFragment fragment;

    /**
     * Written in doInBackground and read in onPostExecute; each stays null when its URL is null or
     * the download fails, and then that image view is left unchanged.
     */
    private Drawable drawable1;
    private Drawable drawable2;

    ImageLoadTask(ResultFragment fragment) {
        this.drawable1 = null;
        this.drawable2 = null;
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Tools.showProgressDialog(this.fragment.getMainActivity().getString(R.string.wait), this.fragment.getMainActivity().getString(R.string.loading), this.fragment.getMainActivity());
    }

    @Override
    protected Void doInBackground(String... args) {
        try {
            // The fragment passes the local player's icon URL first and the rival's second; a null
            // entry skips that download.
            if (args[0] != null) {
                InputStream stream = new URL(Uri.parse(args[0]).toString()).openStream();
                this.drawable1 = Drawable.createFromStream(stream, "src");
                stream.close();
            }

            if (args[1] != null) {
                InputStream stream = new URL(Uri.parse(args[1]).toString()).openStream();
                this.drawable2 = Drawable.createFromStream(stream, "src");
                stream.close();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (this.drawable1 != null) {
            this.fragment.player1Image.setImageDrawable(this.drawable1);
        }

        if (this.drawable2 != null) {
            this.fragment.player2Image.setImageDrawable(this.drawable2);
        }

        MainActivity activity = this.fragment.getMainActivity();

        // The in-memory turn is preferred; otherwise it is rebuilt by deserializing the match's
        // stored data.
        AhorcadoTurn turn = null;
        if (activity.turn != null) {
            turn = activity.turn;
        } else if (activity.match != null) {
            turn = (AhorcadoTurn) Tools.deserialize(activity.match.getData());
        }

        if (turn != null) {
            int wonPlayer1 = 0;
            int playedPlayer1 = 0;
            int wonPlayer2 = 0;
            int playedPlayer2 = 0;
            long scorePlayer1 = 0;
            long scorePlayer2 = 0;

            ArrayList<AhorcadoTurnData> datas = turn.getMatchData();

            // Entries whose id equals the local participant id count for player 1 and all others
            // for player 2; an entry counts as won when its score is above zero. Example: local
            // scores 0, 150 and 80 give won 2/3 and points 230.
            for (AhorcadoTurnData data : datas) {
                if (data.getId().equals(this.fragment.getMainActivity().getMyParticipantId())) {
                    scorePlayer1 += data.getScore();
                    playedPlayer1++;
                    if (data.getScore() > 0) {
                        wonPlayer1++;
                    }
                } else {
                    scorePlayer2 += data.getScore();
                    playedPlayer2++;
                    if (data.getScore() > 0) {
                        wonPlayer2++;
                    }
                }
            }

            fragment.player1Data.setText(this.fragment.getMainActivity().getString(R.string.won) + ": " + wonPlayer1 + "/" + playedPlayer1 + "\n" + this.fragment.getMainActivity().getString(R.string.points) + ": " + scorePlayer1);
            fragment.player2Data.setText(this.fragment.getMainActivity().getString(R.string.won) + ": " + wonPlayer2 + "/" + playedPlayer2 + "\n" + this.fragment.getMainActivity().getString(R.string.points) + ": " + scorePlayer2);
        } else {
            // With no turn the text views keep their content; the progress dialog is still hidden
            // below.
            Log.e("test", "error");
        }

        Tools.hideProgressDialog();
    }


}
