/*
 * End-of-game screen that shows the word, the computed score and, for mode 1 or statistics-only
 * use, a two-player statistics panel. onCreate reads the game outcome from the arguments,
 * onCreateView builds the layout and may show a rating dialog, and onActivityCreated chooses by
 * sign-in state and mode what to do next. showResult computes the score, starts WordTextTask to
 * append a definition and plays applause or booing; its score then goes either to a saved-game
 * snapshot (mode 0, signed in) or into the turn that is submitted or finished (mode 1).
 * ImageLoadTask later fills the panel's avatars and totals, and the lifecycle callbacks release
 * the sound and save statistics.
 */
package com.ZenvaRel.board;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenvaRel.Ahorcado.MainActivity;
import com.ZenvaRel.Ahorcado.MatchResultCallback;
import com.ZenvaRel.Ahorcado.R;
import com.ZenvaRel.Ahorcado.Tools;
import com.ZenvaRel.Ahorcado.Tools.TrackerName;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.hanks.htextview.typer.TyperTextView;

import java.util.StringTokenizer;

public final class ResultFragment extends AnimatedFragment {

    /**
     * Package-private so ImageLoadTask can fill them; assigned only when the statistics panel is
     * shown, otherwise null.
     */
    TextView player1Data;
    TextView player2Data;
    ImageView player1Image;
    ImageView player2Image;

    /**
     * Compared as 0, 2 or anything else; the last case, like statsOnly, takes the two-player path.
     */
    private int mode;
    private int livesLeft;
    private int wordLength;
    /**
     * 1 means the score is computed and applause plays; any other value plays booing and leaves
     * score at 0.
     */
    private int result;

    /**
     * Seconds parsed from the "tiempo" argument; 300 when it cannot be parsed.
     */
    private long elapsedTime;

    private GoogleApiClient apiClient;

    private boolean statsOnly;

    private MenuItem signInItem;

    /**
     * Set in showResult and re-animated later by WordTextTask.
     */
    TyperTextView wordView = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Set only by showResult, so it must run before the score is saved or added to the turn.
     */
    private long score = 0;
    private boolean hintUsed = false;
    private AlertDialog ratingDialog;

    /**
     * True from onSaveInstanceState until the next onStart or onResume; while true the rating
     * dialog is not shown.
     */
    private boolean stateSaved;

    /**
     * This instance's activity, kept from the first use; after a recreation a new instance
     * caches the new activity.
     */
    private MainActivity cachedActivity;


    @Override
    public void onResume() {
        super.onResume();
        this.stateSaved = false;
    }

    /**
     * Returns the activity this instance cached on first use.
     */
    MainActivity getMainActivity() {
        if (cachedActivity == null) {
            cachedActivity = (MainActivity) getActivity();
        }

        return cachedActivity;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The repeat item restarts the same mode, then the event still goes to the superclass.
        if (id == R.id.menuRepetir) {
            getMainActivity().showMode(this.mode);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fin, container, false);

        if ((this.mode == 1) || this.statsOnly) {

            rootView.findViewById(R.id.relStatistics).setVisibility(View.VISIBLE);

            this.player1Image = (ImageView) rootView.findViewById(R.id.imgP1);
            this.player2Image = (ImageView) rootView.findViewById(R.id.imgP2);

            TextView player1Name = (TextView) rootView.findViewById(R.id.txtP1);
            TextView player2Name = (TextView) rootView.findViewById(R.id.txtP2);

            this.player2Data = (TextView) rootView.findViewById(R.id.txtDataP2);
            this.player1Data = (TextView) rootView.findViewById(R.id.txtDataP1);

            MainActivity activity = getMainActivity();

            String player1 = "";
            // The local name comes from the match participant, so a signed-in user needs a
            // non-null match here; an empty or null name falls back to the "you" string, and
            // signed-out users get an empty name.
            if (activity.isSignedIn()) {
                player1 = activity.match
                        .getParticipant(activity.getMyParticipantId())
                        .getDisplayName();
                if (player1 == null || player1.isEmpty()) {
                    player1 = activity.getResources().getString(R.string.you);
                }
            }
            player1Name.setText(player1);
            player2Name.setText(getMainActivity().getRivalName());
        }

        // Statistics-only use hides the word and score views.
        if (this.statsOnly) {
            rootView.findViewById(R.id.palabraFin).setVisibility(View.GONE);
            rootView.findViewById(R.id.puntuacionFin).setVisibility(View.GONE);
        }

        if (!Tools.isAdVersion(getMainActivity())) {
            // Look up the AdView as a resource and load a request.
            AdView adView = (AdView) rootView.findViewById(R.id.adViewFin);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Built while the user has not rated. The positive and neutral buttons set scored so the
        // dialog is not built again; the negative button leaves it unset so it returns on a later
        // result. Every button saves statistics.
        if (!getMainActivity().scored) {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(getMainActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(getMainActivity());
            }
            builder.setTitle(getMainActivity().getString(R.string.rate_it));
            builder.setCancelable(false);
            builder.setIcon(R.drawable.icon);
            builder.setPositiveButton(getMainActivity().getString(R.string.puntuar), new DialogInterface.OnClickListener() {
                final Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.hangman"));

                public void onClick(DialogInterface dialog, int which) {
                    getMainActivity().scored = true;
                    dialog.dismiss();
                    getMainActivity().saveStats();
                    startActivity(rateIntent);
                }
            });
            builder.setNegativeButton(getMainActivity().getString(R.string.mastarde), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getMainActivity().saveStats();
                }
            });

            builder.setNeutralButton(getMainActivity().getString(R.string.nopreguntes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    getMainActivity().scored = true;
                    dialog.dismiss();
                    getMainActivity().saveStats();
                }
            });
            this.ratingDialog = builder.create();
            try {
                // Not shown once the activity is finishing or state is saved; any exception from
                // show is ignored, so the dialog is simply skipped.
                if (!getMainActivity().isFinishing() && !this.stateSaved) {
                    this.ratingDialog.show();
                }
            } catch (Exception ex) {
            }
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this call onCreateOptionsMenu would not be invoked for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added earlier by the activity or other fragments, so only the
        // result menu remains.
        menu.clear();
        inflater.inflate(R.menu.fin_menu, menu);
        this.signInItem = menu.findItem(R.id.sign_in_button);

        // The sign-in item is hidden whenever the statistics panel is shown.
        if ((this.mode == 1) || this.statsOnly) {
            this.signInItem.setVisible(false);
        }

        // Signed-out users see the disabled online icon; the item stays in the menu.
        if (!getMainActivity().isSignedIn()) {
            signInItem.setIcon(R.drawable.onlinedisabled);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Kept for the snapshot save in onActivityCreated.
        this.apiClient = getMainActivity().getApiClient();

        Tracker t = Tools.getTracker(TrackerName.APP_TRACKER, getMainActivity());
        // The screen view is reported under two names depending on Tools.isAdVersion.
        if (Tools.isAdVersion(getMainActivity())) {
            t.setScreenName("Fin (Full)");
        } else {
            t.setScreenName("Fin");
        }
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Without arguments mode stays 0 and elapsedTime 0, which showResult raises to 1 before
        // dividing.
        Bundle args = this.getArguments();
        if (args != null) {
            this.statsOnly = args.getBoolean("statisticsOnly");
            this.mode = args.getInt("mode");
            this.result = args.getInt("resultado");
            this.elapsedTime = parseTime(args.getString("tiempo"));
            this.livesLeft = args.getInt("vRestantes");
            this.hintUsed = args.getBoolean("pistaUsada");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getMainActivity().isSignedIn()) {
            if (this.mode == 0) {
                this.wordLength = getMainActivity().getWord().length();
                // showResult must come before the snapshot save because it sets score.
                showResult();

                Tools.loadSavedGame(this.apiClient, Tools.getDefaultSnapshotName(), getMainActivity(), this.result, this.livesLeft, this.score);
            } else if (this.mode == 2) {
                this.wordLength = getMainActivity().getWord().length();
                showResult();
            } else {
                if (!this.statsOnly) {
                    this.wordLength = getMainActivity().getWord().length();
                    showResult();

                    MainActivity act = getMainActivity();
                    // The local participant id is derived from the current player id for this
                    // match.
                    String currentPlayerId = Games.Players.getCurrentPlayerId(act.getApiClient());
                    String currentParticipantId = act.match.getParticipantId(currentPlayerId);
                    Tools.showProgressDialog(act.getResources().getString(R.string.wait), act.getResources().getString(R.string.loading), act);
                    String nextParticipantId = act.getRivalParticipantId();
                    // The score and counter are updated before serializing so the submitted data
                    // includes this round.
                    act.turn.addScore(currentParticipantId, this.score);
                    act.turn.incCounter();


                    // From a counter of 6 the match is finished with the final data; below that
                    // the turn passes to the rival. Both results go to a MatchResultCallback.
                    if (act.turn.getTurnCounter() >= 6) {
                        Games.TurnBasedMultiplayer.finishMatch(act.getApiClient(), act.match.getMatchId(), Tools.serialize(act.turn)).setResultCallback(new MatchResultCallback(act));
                    } else {
                        Games.TurnBasedMultiplayer.takeTurn(act.getApiClient(), act.match.getMatchId(), Tools.serialize(act.turn), nextParticipantId).setResultCallback(new MatchResultCallback(act));
                    }
                }
                // Runs for the signed-in two-player path whether or not statistics-only, to load
                // both avatars and totals.
                String[] imgurls = {getMainActivity().getMyIconUrl(), getMainActivity().getRivalIconUrl()};
                new ImageLoadTask(this).execute(imgurls);
            }
        } else {
            if (!this.statsOnly) {
                this.wordLength = getMainActivity().getWord().length();
                if (this.mode == 0) {
                    // Signed-out mode 0 copies the stored hit, play and rated counts into the
                    // activity before recording this result.
                    int hits = getMainActivity().getPreferences(MainActivity.preferenceMode).getInt("acertadas", 0);
                    int played = getMainActivity().getPreferences(MainActivity.preferenceMode).getInt("jugadas", 0);
                    boolean scored = getMainActivity().getPreferences(MainActivity.preferenceMode).getBoolean("puntuo", false);

                    getMainActivity().hits = hits;
                    getMainActivity().played = played;
                    getMainActivity().scored = scored;

                    showResult();
                    Tools.recordResult(getMainActivity(), this.result);
                } else if (this.mode == 2) {
                    showResult();
                } else {
                    showResult();
                }
            } else {
                // Signed-out statistics-only use skips the result and only loads avatars and
                // totals.
                String[] imgurls = {getMainActivity().getMyIconUrl(), getMainActivity().getRivalIconUrl()};
                new ImageLoadTask(this).execute(imgurls);
            }
        }
    }

    /**
     * Needs the view from onCreateView, so it is called only from onActivityCreated.
     */
    private void showResult() {
        View rootView = this.getView();
        int m;
        this.wordView = (TyperTextView) rootView.findViewById(R.id.palabraFin);
        TextView puntuacionFin = (TextView) rootView.findViewById(R.id.puntuacionFin);
        this.wordView.setTextColor(Color.BLACK);
        // The bare word animates at once; WordTextTask later replaces it with the word plus its
        // definition.
        this.wordView.animateText(getMainActivity().getWord());
        new WordTextTask(this).execute(getMainActivity().getWord());
        MediaPlayer.OnCompletionListener mpListener2 = new MediaPlayer.OnCompletionListener() {
            // Each sound releases itself when playback ends.
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    mp.release();
                }
            }
        };
        if (this.result == 1) {
            // Multiplier m: "facil" gives 1, "normal" gives 2 and any other difficulty gives 3.
            if (getMainActivity().getDifficulty().equals("facil")) {
                m = 1;
            } else if (getMainActivity().getDifficulty().equals("normal")) {
                m = 2;
            } else {
                m = 3;
            }
            // Guards the division below against a zero time.
            if (this.elapsedTime == 0) this.elapsedTime++;
            if (!this.hintUsed) {
                // Example: normal (m=2), a 6-letter word, 4 lives left and 60 seconds give
                // 120*2*6*6*4/60 = 576; with the hint the divisor doubles to 120, giving 288.
                // Division truncates.
                score = 120 * m * this.wordLength * this.wordLength * this.livesLeft / this.elapsedTime;
            } else {
                score = 120 * m * this.wordLength * this.wordLength * this.livesLeft / (this.elapsedTime * 2);
            }

            puntuacionFin.setVisibility(View.VISIBLE);
            puntuacionFin.setText(getMainActivity().getString(R.string.score) + ": " + this.score);

            // Any earlier player is released before a new one replaces it.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            try {
                // A failed or null create leaves mediaPlayer null and the sound is skipped.
                this.mediaPlayer = MediaPlayer.create(getMainActivity(), R.raw.aplauso);
            } catch (Exception e) {
                this.mediaPlayer = null;
            }
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setOnCompletionListener(mpListener2);
                this.mediaPlayer.start();
            }
        } else {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            try {
                this.mediaPlayer = MediaPlayer.create(getMainActivity(), R.raw.abucheo);
            } catch (Exception e) {
                this.mediaPlayer = null;
            }
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setOnCompletionListener(mpListener2);
                this.mediaPlayer.start();
            }
        }

    }

    @Override
    public void onPause() {
        // Errors while stopping or releasing are ignored.
        try {
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying())
                    this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception ignored) {
        }

        // A dismissed rating dialog is not shown again on resume, since it is built only in
        // onCreateView.
        if (this.ratingDialog != null) {
            if (this.ratingDialog.isShowing()) {
                this.ratingDialog.dismiss();
            }
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.stateSaved = true;
    }

    @Override
    public void onStop() {
        // Statistics are saved on both stop and destroy; the sound is released in each so no
        // player outlives the fragment.
        getMainActivity().saveStats();

        try {
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying())
                    this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception ignored) {
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        getMainActivity().saveStats();

        try {
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying())
                    this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Parses "minutes:seconds", for example "2:05" gives 2*60+5 = 125. Null text, a missing second
     * token or non-numeric parts leave the default of 300.
     */
    private static long parseTime(CharSequence text) {
        long result = 300;
        try {
            StringTokenizer t = new StringTokenizer(text.toString(), ":");
            result = Long.parseLong(t.nextToken()) * 60 + Long.parseLong(t.nextToken());
        } catch (Exception ignored) {
        }
        return result;
    }


}
