/*
 * Runs one round of a letter-guessing game: each letter button goes through a shared click
 * listener into guessLetter, which checks the letter against the lowercased, accent-stripped
 * current word from MainActivity.getWord, plays a sound, and then either reveals letters in the
 * masked word or adds a mistake and advances the picture. After every guess getResult decides
 * between loss, win and continue. A finished round stops the timer and opens ResultFragment,
 * either directly or, when Tools.isAdVersion is false and the interstitial has loaded, from the
 * ad's close callback. Mistakes, guessed letters, the mask, the hint flag, mode, button
 * visibilities and elapsed time are written in onSaveInstanceState and read back in onCreate and
 * onActivityCreated.
 */
package com.ZenvaRel.board;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenvaRel.Ahorcado.MainActivity;
import com.ZenvaRel.Ahorcado.R;
import com.ZenvaRel.Ahorcado.Tools;
import com.ZenvaRel.Ahorcado.Tools.TrackerName;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.apache.commons.lang3.StringUtils;

public final class HangmanBoardFragment extends AnimatedFragment {
    private MainActivity activity;
    /**
     * Count of wrong guesses; getResult reports a loss when it reaches 6, and values 0 to 6 each
     * select one picture in updateHangmanImage.
     */
    int mistakes;
    /**
     * Correct letters only, appended in guess order; missed letters are never added, and an empty
     * string makes updateWordView rebuild the mask from scratch.
     */
    String guessedLetters;
    /**
     * Has the same length as the normalized word, with '_' at every unrevealed position; a round
     * is won when it equals the word.
     */
    private String maskedWord;
    private TextView wordText;
    private ImageView hangmanImage;
    Chronometer timer;
    public int mode;
    boolean hintUsed;
    /**
     * Milliseconds shown on the timer, captured in onPause and applied in onResume, so time spent
     * paused is not counted.
     */
    private long elapsedTime;
    /**
     * Player for the latest guess sound; released before the next guess and in onPause and
     * onDestroy.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Same object as MainActivity.interstitialAd; stays null when Tools.isAdVersion is true,
     * because onCreate then never creates it.
     */
    InterstitialAd interstitialAd;

    /**
     * Replaces the word's special characters.
     * Every ñ is kept as it is.
     * @param word the word to be parsed.
     * @return The Word without some of its special characters.
     */
    static String normalizeWord(String word){
        // stripAccents would turn ñ into n, so when the word holds an ñ each character is stripped
        // on its own and ñ is copied unchanged; "niño" stays "niño" while "canción" becomes
        // "cancion". Only the lowercase ñ is matched, which is why callers lowercase the word
        // first.
        if(word.contains(Character.toString('ñ'))){
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<word.length();i++){
                if(word.charAt(i)=='ñ'){
                    sb.append('ñ');
                }
                else {
                    sb.append(StringUtils.stripAccents(Character.toString(word.charAt(i))));
                }
            }
            return sb.toString();
        }
        else{
            return StringUtils.stripAccents(word);
        }
    }

    /**
     * Caches the cast host activity; if it is called before the fragment is attached, getActivity
     * gives null and the next call tries again.
     */
    final MainActivity getMainActivity() {
        if(activity==null){
            activity=(MainActivity) getActivity();
        }
        return activity;
    }

    /**
     * The word is normalized the same way guessLetter normalizes it, so positions in the mask and
     * the word line up one to one.
     */
    final void updateWordView() {
        String word=normalizeWord(MainActivity.getWord().toLowerCase());
        // With no guessed letters the mask is rebuilt as one '_' per character; otherwise the
        // existing mask, whether built earlier or restored in onCreate, is updated in place.
        if(guessedLetters.isEmpty()) {
            StringBuilder sb=new StringBuilder();
            maskedWord="";
            for(int i=0;i<word.length();i++){
                sb.append('_');
            }
            maskedWord=sb.toString();
        } else
            for(int i=0;i<word.length();i++) {
                // A position is revealed when its letter is among the guessed letters and not yet
                // shown; for word "casa", mask "____" and guessed "a", the mask becomes "_a_a".
                if(guessedLetters.contains(Character.toString(word.charAt(i)))&&maskedWord.charAt(i)!=word.charAt(i))
                    maskedWord=maskedWord.substring(0, i)+word.charAt(i)+maskedWord.substring(i+1);
            }
        wordText.setText(spaceOut(maskedWord));
    }

    /**
     * Mistakes 0 to 6 map to pictures num1 to num7; any other count leaves the current picture
     * unchanged.
     */
    final void updateHangmanImage() {
        switch(mistakes) {
            case 0:
                hangmanImage.setImageResource(R.drawable.num1);
                return;
            case 1:
                hangmanImage.setImageResource(R.drawable.num2);
                return;
            case 2:
                hangmanImage.setImageResource(R.drawable.num3);
                return;
            case 3:
                hangmanImage.setImageResource(R.drawable.num4);
                return;
            case 4:
                hangmanImage.setImageResource(R.drawable.num5);
                return;
            case 5:
                hangmanImage.setImageResource(R.drawable.num6);
                return;
            case 6:
                hangmanImage.setImageResource(R.drawable.num7);
                return;
            default:
                return;
        }
    }

    /**
     * Returns -1 for a loss, 1 for a win and 0 while the round goes on; the loss test comes first,
     * so six mistakes count as a loss regardless of the mask.
     */
    final int getResult() {
        if(6-mistakes==0)
            return -1;

        if(normalizeWord(MainActivity.getWord().toLowerCase()).equalsIgnoreCase(maskedWord))
            return 1;
        else
            return 0;
    }

    /**
     * Puts a space after every character, including the last one, so "_a_a" is shown as "_ a _ a
     * ".
     */
    private static String spaceOut(String toSpace) {
        String spaced="";

        for(int i=0;i<toSpace.length();i++)
            spaced += Character.toString(toSpace.charAt(i)) +" ";

        return spaced;
    }

    /**
     * Passes the result, timer text, total lives of 6, remaining lives, mode and hint flag to
     * ResultFragment as arguments.
     */
    final void showResult() {
        String tiempo=timer.getText().toString();
        Bundle args= new Bundle();
        args.putInt("resultado", getResult());
        args.putString("tiempo", tiempo);
        args.putInt("vidas", 6);
        args.putInt("vRestantes", 6-mistakes);
        args.putInt("mode",mode);
        args.putBoolean("pistaUsada",hintUsed);
        args.putBoolean("statisticsOnly", false);

        Fragment resultFragment= new ResultFragment();
        resultFragment.setArguments(args);

        // The result screen is not shown while the activity is finishing.
        if(!getMainActivity().isFinishing()) {
            getMainActivity().showFragment(resultFragment);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v=getView();
        // The chronometer started in onCreateView is stopped here; onResume, which runs later,
        // restarts it from elapsedTime.
        timer.stop();
        // On a restore, each letter button takes back the visibility saved under its key, the hint
        // button stays hidden if the hint was used, and the saved elapsed time is loaded for
        // onResume.
        if(savedInstanceState!=null) {
            v.findViewById(R.id.btA).setVisibility(savedInstanceState.getInt("a"));
            v.findViewById(R.id.btB).setVisibility(savedInstanceState.getInt("b"));
            v.findViewById(R.id.btC).setVisibility(savedInstanceState.getInt("c"));
            v.findViewById(R.id.btD).setVisibility(savedInstanceState.getInt("d"));
            v.findViewById(R.id.btE).setVisibility(savedInstanceState.getInt("e"));
            v.findViewById(R.id.btF).setVisibility(savedInstanceState.getInt("f"));
            v.findViewById(R.id.btG).setVisibility(savedInstanceState.getInt("g"));
            v.findViewById(R.id.btH).setVisibility(savedInstanceState.getInt("h"));
            v.findViewById(R.id.btI).setVisibility(savedInstanceState.getInt("i"));
            v.findViewById(R.id.btJ).setVisibility(savedInstanceState.getInt("j"));
            v.findViewById(R.id.btK).setVisibility(savedInstanceState.getInt("k"));
            v.findViewById(R.id.btL).setVisibility(savedInstanceState.getInt("l"));
            v.findViewById(R.id.btM).setVisibility(savedInstanceState.getInt("m"));
            v.findViewById(R.id.btN).setVisibility(savedInstanceState.getInt("n"));
            v.findViewById(R.id.btene).setVisibility(savedInstanceState.getInt("ene"));
            v.findViewById(R.id.btO).setVisibility(savedInstanceState.getInt("o"));
            v.findViewById(R.id.btP).setVisibility(savedInstanceState.getInt("p"));
            v.findViewById(R.id.btQ).setVisibility(savedInstanceState.getInt("q"));
            v.findViewById(R.id.btR).setVisibility(savedInstanceState.getInt("r"));
            v.findViewById(R.id.btS).setVisibility(savedInstanceState.getInt("s"));
            v.findViewById(R.id.btT).setVisibility(savedInstanceState.getInt("t"));
            v.findViewById(R.id.btU).setVisibility(savedInstanceState.getInt("u"));
            v.findViewById(R.id.btV).setVisibility(savedInstanceState.getInt("v"));
            v.findViewById(R.id.btW).setVisibility(savedInstanceState.getInt("w"));
            v.findViewById(R.id.btX).setVisibility(savedInstanceState.getInt("x"));
            v.findViewById(R.id.btY).setVisibility(savedInstanceState.getInt("y"));
            v.findViewById(R.id.btZ).setVisibility(savedInstanceState.getInt("z"));
            v.findViewById(R.id.btPista).setVisibility(hintUsed ? View.GONE : View.VISIBLE);
            elapsedTime=savedInstanceState.getLong("tiempo");
        }
        // Redraws the picture for the current mistake count, which onCreateView had reset to the
        // first picture.
        updateHangmanImage();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends one screen view, whose screen name depends on Tools.isAdVersion.
        Tracker mTracker = Tools.getTracker(TrackerName.APP_TRACKER, getActivity());

        if(Tools.isAdVersion(getActivity())) {
            mTracker.setScreenName("Tablero (Full)");
        }
        else {
            mTracker.setScreenName("Tablero");
        }
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // A restored fragment takes its round state from the saved bundle; a new one starts with
        // no mistakes or letters and reads mode from its arguments, which must therefore be set.
        if(savedInstanceState!=null) {
            mistakes=savedInstanceState.getInt("fallos");
            guessedLetters=savedInstanceState.getString("letras");
            maskedWord=savedInstanceState.getString("palAux");
            hintUsed=savedInstanceState.getBoolean("pistaUsada");
            mode=savedInstanceState.getInt("mode");
        }
        else {
            mistakes=0;
            guessedLetters="";
            hintUsed=false;
            mode=getArguments().getInt("mode");
        }

        // When Tools.isAdVersion is false an interstitial is created, stored on MainActivity and
        // loaded at once, so it may be ready by the end of the round; closing it opens the result
        // screen.
        if(!Tools.isAdVersion(getMainActivity())) {
            MainActivity mainActivity = getMainActivity();
            MainActivity.interstitialAd = new InterstitialAd(mainActivity);
            MainActivity.interstitialAd.setAdUnitId(mainActivity.getString(R.string.medId_interstitial_fin));
            interstitialAd = MainActivity.interstitialAd;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public final void onAdClosed() {
                    super.onAdClosed();
                    showResult();
                }

                @Override
                public final void onAdLoaded() {
                    super.onAdLoaded();

                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.tablero, container, false);

        // The timer is shown only when Tools.isAdVersion is true; otherwise a banner ad is loaded
        // into the board.
        if(Tools.isAdVersion(getActivity())) {
            v.findViewById(R.id.cronometro).setVisibility(View.VISIBLE);
        }
        else
            ((AdView) v.findViewById(R.id.adViewTablero)).loadAd(new AdRequest.Builder().build());

        // One listener serves every letter button and the hint button, telling them apart by view
        // id.
        LetterClickListener letterClickListener=new LetterClickListener(this);
        v.findViewById(R.id.btA).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btB).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btC).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btD).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btE).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btF).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btG).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btH).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btI).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btJ).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btK).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btL).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btM).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btN).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btene).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btO).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btP).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btQ).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btR).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btS).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btT).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btU).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btV).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btW).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btX).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btY).setOnClickListener(letterClickListener);
        v.findViewById(R.id.btZ).setOnClickListener(letterClickListener);

        v.findViewById(R.id.btPista).setOnClickListener(letterClickListener);

        hangmanImage=(ImageView) v.findViewById(R.id.imagen);
        hangmanImage.setImageResource(R.drawable.num1);
        wordText=(TextView) v.findViewById(R.id.textView);
        wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        wordText.setGravity(Gravity.CENTER);
        wordText.setTextColor(Color.BLACK);
        timer=(Chronometer) v.findViewById(R.id.cronometro);
        // The timer starts from zero here; onActivityCreated and onResume then replace this base
        // with the saved elapsed time.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        // Needs guessedLetters from onCreate and wordText from just above; for a new round this
        // builds the all-underscore mask.
        updateWordView();
        return v;
    }

    @Override
    public final void onDestroy() {
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Elapsed time is read before the timer stops; onResume sets the base to now minus this
        // value, so a timer paused at 42 s resumes showing 00:42.
        elapsedTime= SystemClock.elapsedRealtime() - timer.getBase();
        timer.stop();
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        timer.setBase(SystemClock.elapsedRealtime()-elapsedTime);
        timer.start();
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Round state is written only while the fragment is visible; the keys used for button
        // visibilities match the ones onActivityCreated reads.
        if(isVisible()) {
            View v=getView();
            outState.putInt("fallos", mistakes);
            outState.putBoolean("pistaUsada", hintUsed);
            outState.putString("letras", guessedLetters);
            outState.putString("palAux", maskedWord);
            outState.putInt("mode", mode);

            outState.putInt("a", v.findViewById(R.id.btA).getVisibility());
            outState.putInt("b", v.findViewById(R.id.btB).getVisibility());
            outState.putInt("c", v.findViewById(R.id.btC).getVisibility());
            outState.putInt("d", v.findViewById(R.id.btD).getVisibility());
            outState.putInt("e", v.findViewById(R.id.btE).getVisibility());
            outState.putInt("f", v.findViewById(R.id.btF).getVisibility());
            outState.putInt("g", v.findViewById(R.id.btG).getVisibility());
            outState.putInt("h", v.findViewById(R.id.btH).getVisibility());
            outState.putInt("i", v.findViewById(R.id.btI).getVisibility());
            outState.putInt("j", v.findViewById(R.id.btJ).getVisibility());
            outState.putInt("k", v.findViewById(R.id.btK).getVisibility());
            outState.putInt("l", v.findViewById(R.id.btL).getVisibility());
            outState.putInt("m", v.findViewById(R.id.btM).getVisibility());
            outState.putInt("n", v.findViewById(R.id.btN).getVisibility());
            outState.putInt("ene", v.findViewById(R.id.btene).getVisibility());
            outState.putInt("o", v.findViewById(R.id.btO).getVisibility());
            outState.putInt("p", v.findViewById(R.id.btP).getVisibility());
            outState.putInt("q", v.findViewById(R.id.btQ).getVisibility());
            outState.putInt("r", v.findViewById(R.id.btR).getVisibility());
            outState.putInt("s", v.findViewById(R.id.btS).getVisibility());
            outState.putInt("t", v.findViewById(R.id.btT).getVisibility());
            outState.putInt("u", v.findViewById(R.id.btU).getVisibility());
            outState.putInt("v", v.findViewById(R.id.btV).getVisibility());
            outState.putInt("w", v.findViewById(R.id.btW).getVisibility());
            outState.putInt("x", v.findViewById(R.id.btX).getVisibility());
            outState.putInt("y", v.findViewById(R.id.btY).getVisibility());
            outState.putInt("z", v.findViewById(R.id.btZ).getVisibility());

            outState.putLong("tiempo",elapsedTime);
        }

    }

    // Plays a sound for the guess, updates the board and ends the game when it is won or lost.
    void guessLetter(String letter) {
        // Frees the player from the previous guess before a new one is created.
        if(mediaPlayer!=null)
            mediaPlayer.release();
        // Each player is released by this listener when its sound ends.
        MediaPlayer.OnCompletionListener listener=new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mp) {
                if(mp != null) {
                    mp.release();
                }
            }
        };
        // The match is made against the normalized word, so guessing "a" also matches an "á" in
        // the word.
        if(normalizeWord(MainActivity.getWord().toLowerCase()).contains(letter)) {
            guessedLetters += letter;
            try {
                // If the sound cannot be created, the guess proceeds without a sound.
                mediaPlayer = MediaPlayer.create(getMainActivity(), R.raw.win);
            }
            catch (Exception e) {
                mediaPlayer = null;
            }
            if(mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(listener);
                mediaPlayer.start();
            }
            updateWordView();
        }
        else {
            try {
                mediaPlayer = MediaPlayer.create(getMainActivity(), R.raw.lose);
            } catch (Exception e) {
                mediaPlayer = null;
            }
            if(mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(listener);
                mediaPlayer.start();
            }
            mistakes++;
            updateHangmanImage();
        }

        // Checked after the mask or mistake count has changed; any nonzero result ends the round.
        if(getResult()!=0) {
            timer.stop();
            // The ad is shown only when it has loaded, and its onAdClosed callback then calls
            // showResult; in every other case the result screen opens immediately.
            if(!Tools.isAdVersion(getMainActivity()) && interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            else {
                showResult();
            }
        }
    }
}
