/*
 * Runs the hangman game's single screen: a drawer, a toolbar and one fragment container whose
 * content showFragment swaps, plus a Google Play Games client for turn-based matches, leaderboards
 * and achievements. The current word and difficulty live in static fields, so board fragments,
 * dialog listeners and instance-state saving all share them; chooseWord and showMode fill the word
 * before a board appears. Online play runs from the picker dialogs to startActivityForResult, then
 * from onActivityResult or listener callbacks into handleMatch. The result of each match call then
 * branches by type in processMatchResult. onCreate must run first, since it builds the API client
 * and sets the static fragment manager that every fragment lookup uses.
 */
package com.ZenvaRel.Ahorcado;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ZenvaRel.board.AnimatedFragment;
import com.ZenvaRel.board.ConfigFragment;
import com.ZenvaRel.board.HangmanBoardFragment;
import com.ZenvaRel.board.ResultFragment;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        OnInvitationReceivedListener,
        OnTurnBasedMatchUpdateReceivedListener {

    /**
     * Shared ACTION_VIEW intent for a store listing page; being static, one instance serves every
     * caller, so it should be treated as read-only.
     */
    static final Intent storeIntent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id="
                    + "com.ZenvaRel.AhorcadoFull"));
    public static InterstitialAd interstitialAd;
    /**
     * Set in onCreate and read by the static helpers getCurrentFragment and isShowingStatistics,
     * so those helpers only work once an activity has been created; a newer activity overwrites
     * it.
     */
    private static FragmentManager fragmentManager;
    /**
     * Static difficulty key read by chooseWord, where "facil" and "normal" pick their own word
     * ranges and any other value falls to the widest one. It is saved and restored across
     * recreation, and handleMatch replaces it with the difficulty carried in an incoming turn.
     */
    private static String difficulty = "facil";
    public static int preferenceMode;
    /**
     * hits, played and scored are written to this activity's preferences by saveStats under
     * "acertadas", "jugadas" and "puntuo"; onConnected reloads scored from "puntuo".
     */
    public int hits;
    public int played;
    public boolean scored;
    private GoogleApiClient apiClient;
    @SuppressWarnings("FieldCanBeLocal")
    private WordDatabase wordsDb;
    private ConfigFragment menuFragment;
    private Menu optionsMenu;
    /**
     * resolvingError and signInRequested are both cleared in onActivityResult's request-16 branch
     * and at the end of onConnectionFailed; signInRequested is set only by the sign-in menu button
     * and decides whether a failure leads to a resolution attempt.
     */
    private boolean resolvingError = false;
    private boolean hintsEnabled = true;
    private boolean signInRequested = false;
    @SuppressWarnings("FieldCanBeLocal")
    private ActionBarDrawerToggle drawerToggle;
    Toolbar toolbar;
    NavigationView navigationView;
    /*
     * Esta clase permite a la aplicación funcionar en varios modos de juego
     * en el modo principal se juega de manera clásica con la máquina,
     * en el multijugador por turnos se juega con otro jugador
     * en internet.
     */
    public String category;
    /**
     * Word for the next board, shared statically; TypedWordListener writes it through setWord and
     * reads the field directly, and showMode(0) may leave it null when a category has no rows.
     */
    static String word;
    /**
     * match is the match last handled or started, and the participant helpers below read it, so it
     * must be non-null whenever they run while signed in; turn holds the deserialized state of the
     * current turn, and handleMatch resets it to null whenever this player has no turn to play.
     */
    public TurnBasedMatch match;
    public AhorcadoTurn turn;
    DrawerLayout drawerLayout;

    /**
     * Lazily creates the menu fragment once and returns that same instance afterwards, so onCreate
     * and onBackPressed always reuse it.
     */
    final ConfigFragment getMenuFragment() {
        if (menuFragment == null) menuFragment = new ConfigFragment();
        return menuFragment;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // getPreferences opens this activity's own preferences file; the "hasEverLoggedIn" flag
        // read here is written only in onConnected, so automatic reconnection starts only after a
        // first successful sign-in.
        SharedPreferences prefs = getPreferences(preferenceMode);
        // Reconectar solo si hay red y el usuario ya inició sesión alguna vez.
        if (Tools.isNetworkAvailable(this)) {
            if (prefs.getBoolean("hasEverLoggedIn", false))
                apiClient.connect();
        }
        // Analytics start and stop reports are paired with onStart and onStop so each visible
        // period of the activity is tracked.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects on every stop, so the client comes back only through onStart, when the
        // stored flag allows, or through the sign-in button.
        apiClient.disconnect();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    public final void showFragment(Fragment fragment) {
        /*
         * Este método es el responsable de reemplazar contenido en el
         * area designada por el frame layout, de esta manera podemos
         * visualizar diferentes contenidos con el mismo código.
         */

        // Solo si la activity no está terminando, podemos ejecutar
        // una transacción de fragments.
        try {
            if (!isFinishing()) {
                // No addToBackStack is used, so each replace drops the previous fragment from
                // navigation and onBackPressed supplies the back behaviour instead; the same
                // animators also fill the pop slots.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim,
                        R.animator.enter_anim, R.animator.exit_anim);
                transaction.replace(R.id.mainfragment, fragment);
                // commitAllowingStateLoss lets the replace run even after onSaveInstanceState,
                // where a plain commit would throw; the change may then be lost if the activity is
                // recreated.
                transaction.commitAllowingStateLoss(); // Efectuar el cambio
            }
        } catch (Exception e) {
            // A failed transaction is only printed, so callers get no signal that the fragment was
            // not shown.
            e.printStackTrace();
        }
    }


    /**
     * Returns the fragment in R.id.mainfragment, or null if none has been placed; because of the
     * cast, every fragment put there must extend AnimatedFragment or this throws
     * ClassCastException.
     */
    static AnimatedFragment getCurrentFragment() {
        /*
         * Este método retorna el fragment que estamos observando
         * de manera que podamos tomar decisiones lógicas de acuerdo
         * a su tipo.
         */
        return (AnimatedFragment) fragmentManager.findFragmentById(R.id.mainfragment);
    }

    /**
     * Este método selecciona cualquier palabra de la base de datos
     * de acuerdo al nivel de dificultad que está configurado.
     */
    final void chooseWord() {
        // Maps difficulty to a pair of bounds for WordDatabase.getRandomWord and stores the pick
        // in the static word: "facil" gives 0 and 500, "normal" 500 and 1000, anything else 1000
        // and 1000000. difficulty must not be null, since equals is called on it.
        if (difficulty.equals("facil")) {
            word = wordsDb.getRandomWord(0, 500);
        } else if (difficulty.equals("normal")) {
            word = wordsDb.getRandomWord(500, 1000);
        } else {
            word = wordsDb.getRandomWord(1000, 1000000);
        }
    }

    /**
     * Maps the signed-in player's id to this match's participant id; it returns an empty string
     * when signed out, whereas the rival lookups return null.
     */
    public final String getMyParticipantId() {
        if (isSignedIn()) {
            String playerId = Games.Players.getCurrentPlayerId(getApiClient());
            return match.getParticipantId(playerId);
        } else {
            return "";
        }
    }

    public final String getRivalParticipantId() {
        if (isSignedIn()) {
            String playerId = Games.Players.getCurrentPlayerId(getApiClient());
            String myParticipantId = match.getParticipantId(playerId);
            ArrayList<String> participantIds = match.getParticipantIds();
            // Scans for the first participant id that differs from this player's: with ids [A, B]
            // and this player A, i stops at 1 and B is returned. If the list is empty or every id
            // is this player's, i reaches the size and null comes back.
            int i = 0;
            // Este bloque de código coloca i en la posición del oponente.
            while (i < participantIds.size() && participantIds.get(i).equals(myParticipantId))
                i++;
            if (i < participantIds.size()) return participantIds.get(i);
            else return null;
        } else {
            return null;
        }
    }

    /**
     * Falls back to the R.string.rival text when signed out, when no rival id exists, or when the
     * rival's display name is null or empty.
     */
    public final String getRivalName() {
        if (isSignedIn() && getRivalParticipantId() != null) {
            String name = match.getParticipant(getRivalParticipantId()).getDisplayName();
            if (name == null || name.isEmpty()) return getResources().getString(R.string.rival);
            else return name;
        } else {
            return getResources().getString(R.string.rival);
        }
    }

    /**
     * Gives null when signed out or when no rival is found, while getMyIconUrl below gives an
     * empty string in the signed-out case, so callers must handle both.
     */
    public final String getRivalIconUrl() {
        if (isSignedIn() && getRivalParticipantId() != null) {
            return match.getParticipant(getRivalParticipantId()).getIconImageUrl();
        } else {
            return null;
        }
    }

    public final String getMyIconUrl() {
        if (isSignedIn()) {
            String playerId = Games.Players.getCurrentPlayerId(getApiClient());
            String myParticipantId = match.getParticipantId(playerId);
            return match.getParticipant(myParticipantId).getIconImageUrl();
        } else {
            return "";
        }
    }

    /**
     * Signed in means only that the client exists and is connected; the match helpers above check
     * this before making any Games call.
     */
    public final boolean isSignedIn() {
        /* Este método devuelve verdadero si el usuario ya ha efectuado la validación
         * en Google.
         */
        return apiClient != null && apiClient.isConnected();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Codes 14 and 15 come from openMultiplayerOption; codes 10 to 13 from openAchievements
        // and openLeaderboard have no case, so only the superclass sees their results.
        switch (requestCode) {
            case 14:
                // A cancelled opponent picker returns without creating a match.
                if (responseCode != Activity.RESULT_OK) return;

                // Obtener la lista de invitados
                final ArrayList<String> invitees = intent.getStringArrayListExtra("players");

                // Obtener el criterio de emparejamiento automático
                int minAutoMatchPlayers = intent.getIntExtra("min_automatch_players", 0);
                int maxAutoMatchPlayers = intent.getIntExtra("max_automatch_players", 0);

                // Auto-match criteria are built only when the picker asked for auto-matched
                // players; with a minimum of 0 the bundle stays null and the match holds only the
                // invitees. For example, min 1 and max 1 ask for one random opponent, and the
                // final 0 sets no exclusive role mask.
                Bundle autoMatchCriteria = null;
                if (minAutoMatchPlayers > 0)
                    autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers,
                            maxAutoMatchPlayers, 0);

                // Crear la partida
                TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
                        .addInvitedPlayers(invitees)
                        .setAutoMatchCriteria(autoMatchCriteria).build();
                // The outcome arrives through MatchResultCallback; the progress dialog shown next
                // stays up until Tools.hideProgressDialog runs, which processMatchResult does
                // before anything else.
                Games.TurnBasedMultiplayer.createMatch(getApiClient(), tbmc)
                        .setResultCallback(new MatchResultCallback(this));

                Tools.showProgressDialog(getResources().getString(R.string.wait),
                        getResources().getString(R.string.loading), MainActivity.this);
                break;
            case 15:
                if (responseCode != Activity.RESULT_OK) return;
                // The inbox returns the chosen match under "turn_based_match"; without it nothing
                // further happens.
                TurnBasedMatch turnBasedMatch = intent.getParcelableExtra("turn_based_match");
                if (turnBasedMatch != null) {
                    handleMatch(turnBasedMatch);
                    return;
                }
                break;
            case 16:
                // Both flags are cleared first so a later failure in onConnectionFailed can start
                // a fresh resolution; on success the client simply connects again.
                signInRequested = false;
                resolvingError = false;
                if (responseCode == Activity.RESULT_OK) {
                    apiClient.connect();
                } else {
                    Dialog errorDialog;
                    // Each of the three listed codes gets a fixed message from the BaseGameUtils
                    // resources; any other code asks Play Services for an error dialog matching
                    // its current availability and falls back to the errorLogin message when none
                    // exists.
                    switch (responseCode) {
                        case 10002:
                            errorDialog = BaseGameUtils.makeSimpleDialog(this,
                                    getString(com.google.example.games.basegameutils.R.string.sign_in_failed));
                            break;
                        case 10003:
                            errorDialog = BaseGameUtils.makeSimpleDialog(this,
                                    getString(com.google.example.games.basegameutils.R.string.license_failed));
                            break;
                        case 10004:
                            errorDialog = BaseGameUtils.makeSimpleDialog(this,
                                    getString(com.google.example.games.basegameutils.R.string.app_misconfigured));
                            break;
                        default:
                            int serviceErrorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
                            errorDialog = GooglePlayServicesUtil.getErrorDialog(serviceErrorCode, this, requestCode, null);
                            if (errorDialog == null) {
                                Log.e("BaseGamesUtils", "No standard error dialog available. Making "
                                        + "fallback dialog.");
                                errorDialog = BaseGameUtils.makeSimpleDialog(this,
                                        getString(R.string.errorLogin));
                            }
                    }
                    errorDialog.show();
                }
                break;
        }

    }

    /**
     * True only when the current fragment is a HangmanBoardFragment whose mode field is 1; any
     * other fragment gives false, including the ResultFragment from showStatistics and a null
     * container. Callers use it to avoid replacing or leaving that board.
     */
    static boolean isShowingStatistics() {
        AnimatedFragment fragment = getCurrentFragment();
        if (fragment instanceof HangmanBoardFragment) {
            HangmanBoardFragment boardFragment = (HangmanBoardFragment) fragment;
            return boardFragment.mode == 1;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. The menu fragment then gets the default back action,
        // which ends the activity after hiding any progress dialog. Any other fragment returns to
        // the menu unless it is the mode-1 board or is still animating.
        AnimatedFragment fragment = getCurrentFragment();
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            if (fragment instanceof ConfigFragment) {
                Tools.hideProgressDialog();
                super.onBackPressed();
            } else {
                if (!isShowingStatistics() && !fragment.animating) {
                    showFragment(getMenuFragment());
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding keeps the drawer toggle's icon state right after configuration changes the
        // activity handles itself.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The API client is built before anything else because onStart, which runs right after
        // onCreate, and onStop use apiClient without a null check.
        super.onCreate(savedInstanceState);
        //Crear la instancia clave para la sesión de juegos.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .enableAutoManage(this, this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_APPFOLDER)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        // Este codigo prepara google signin para solicitar el email.
        new GoogleSignInOptions.
                Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        // Cargar anuncios.
        if (!Tools.isAdVersion(this)) {
            MobileAds.initialize(this, getString(R.string.appId));
        }
        // Cargar la base de datos de palabras.
        wordsDb = new WordDatabase(this);

        // Setear el layout principal como content view.
        setContentView(R.layout.mainmenu_activity);

        // Inicializar el tracker de Google Analytics.
        Tools.getTracker(Tools.TrackerName.APP_TRACKER, this);

        // Indicar el stream que debe controlar los botones de sonido.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Referenciar al drawer layout.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Setear componentes navigation.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar first, so that getSupportActionBar below
        // returns it.
        setSupportActionBar(toolbar);
        navigationView = (NavigationView) findViewById(R.id.navigationView);
        // Drawer item clicks go to DrawerItemListener, which receives this activity.
        navigationView.setNavigationItemSelectedListener(new DrawerItemListener(this));

        // Soporte para la Action Bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Obtener el gestor para las transiciones de fragment.
        fragmentManager = getFragmentManager();

        // Verificar los parámetros de inicialización, de no existir continuar.
        if (savedInstanceState != null) {
            // fragmentManager is assigned just above because showFragment needs it. On recreation
            // the framework restores the container's fragment itself, so only the word and
            // difficulty are reloaded, under the keys written in onSaveInstanceState. A fresh
            // start shows the menu instead.
            word = savedInstanceState.getString("palabra");
            difficulty = savedInstanceState.getString("dificultad");
        } else {
            // Visualizar el menú principal del programa.
            showFragment(getMenuFragment());
        }

        // Agregar manejador de eventos para menú.
        drawerToggle = new MenuDrawerToggle(this, this, drawerLayout);
        // The toggle serves as the drawer listener, so the title and checked item follow the
        // drawer, and it also handles the home button in onOptionsItemSelected; syncState runs
        // again in onPostCreate after state restoration.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflar el menu; esto agrega ítems a la bar cuando este está presente
        getMenuInflater().inflate(R.menu.menu, menu);
        // Seteando la referencia para cambiar el icono luego
        optionsMenu = menu;
        // optionsMenu is kept for icon changes in onConnected, onConnectionFailed and the sign-in
        // toggle; if the client connected before the menu existed, the icon is set here instead.
        if (isSignedIn()) {
            optionsMenu.findItem(R.id.sign_in_button).setIcon(R.drawable.onlineenabled);
        }
        return true; // OK para desplegar el menu.
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The sign-in item toggles the connection. When connected, it disconnects and shows the
        // offline icon at once. Otherwise it marks the attempt as user-requested so
        // onConnectionFailed may try resolution, and onConnected or onConnectionFailed changes the
        // icon later. Either way the item still reaches the drawer toggle and the superclass.
        if (item.getItemId() == R.id.sign_in_button) {

            if (isSignedIn()) {
                getApiClient().disconnect();
                optionsMenu.findItem(R.id.sign_in_button).setIcon(R.drawable.onlinedisabled);
            } else {
                signInRequested = true;
                getApiClient().connect();
            }
        }
        // drawerToggle returns true for the home button, opening or closing the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) return true;

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    // En este bloque se salvan la palabra y la dificultad actuales.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // word and difficulty are static, but they are saved so onCreate can restore them after
        // process death resets the statics.
        outState.putString("palabra", word);
        outState.putString("dificultad", difficulty);
        super.onSaveInstanceState(outState);
    }

    /**
     * Writes the three counters with commit, which blocks until the preferences are stored;
     * onConnected later reloads "puntuo" into scored.
     */
    public final void saveStats() {
        SharedPreferences prefs = getPreferences(preferenceMode);
        SharedPreferences.Editor estadisticas = prefs.edit();
        estadisticas.putInt("acertadas", hits);
        estadisticas.putInt("jugadas", played);
        estadisticas.putBoolean("puntuo", scored);
        estadisticas.commit();
    }

    final void showAlert(String title, String message) {
        AlertDialog.Builder builder;
        // On Lollipop and later the Material light alert theme is applied. The dialog cannot be
        // cancelled by back or an outside touch, so OK, whose NoActionListener does nothing, is
        // the only way to close it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(title).setMessage(message);
        builder.setCancelable(false).setPositiveButton(getResources().getString(R.string.ok),
                new NoActionListener(this));
        builder.create().show();
    }

    /**
     * Opens this player's first turn: a fresh word and the current difficulty go into a new
     * AhorcadoTurn, which is serialized as the match data. Passing this player's own participant
     * id as the next participant keeps the turn with them. processMatchResult then sees an
     * UpdateMatchResult with MY_TURN and calls handleMatch, now with data present.
     */
    private void startTurn(TurnBasedMatch turnBasedMatch) {
        chooseWord();
        turn = new AhorcadoTurn(word, difficulty);
        match = turnBasedMatch;
        String playerId = Games.Players.getCurrentPlayerId(getApiClient());
        String myParticipantId = match.getParticipantId(playerId);
        Tools.showProgressDialog(getResources().getString(R.string.wait),
                getResources().getString(R.string.loading), MainActivity.this);
        Games.TurnBasedMultiplayer.takeTurn(getApiClient(), turnBasedMatch.getMatchId(),
                Tools.serialize(turn), myParticipantId)
                .setResultCallback(new MatchResultCallback(this));
    }

    /**
     * The mode reaches the board through its arguments. The word must be settled before the board
     * appears: modes 0 and 2 fill it here, while mode 1 relies on handleMatch having set it.
     */
    public final void showMode(int modo) {
        Fragment fragment = new HangmanBoardFragment();
        Bundle args = new Bundle();
        args.putInt("mode", modo);
        fragment.setArguments(args);

        switch (modo) {
            case 0:
                // With no category the difficulty ranges apply; with one, a random row of that
                // category is picked, so five matching rows give nextInt(5), a position from 0 to
                // 4. A category with no rows leaves word null, and the board is shown all the
                // same.
                if (category == null) chooseWord();
                else {
                    Cursor c = wordsDb.getDatabase().query("WORDS",
                            new String[]{"WORD"},
                            "CATEGORY=?", new String[]{category}, null, null, null);
                    if (c.moveToFirst()) {
                        int newId = new Random().nextInt(c.getCount());
                        c.moveToPosition(newId);
                        word = c.getString(c.getColumnIndexOrThrow("WORD"));
                        c.close();
                    } else {
                        c.close();
                        word = null;
                    }
                }
                // The board is not swapped in while the mode-1 board is on screen.
                if (!isShowingStatistics()) showFragment(fragment);
                break;
            case 1:
                if (!isShowingStatistics()) showFragment(fragment);
                break;
            case 2:
                // Ingresar palabra manualmente.
                FrameLayout container = new FrameLayout(this);
                /*
                 * Este filtro previene de ingreso de números,
                 * símbolos o cualquier carácter que no sea una letra
                 * del abecedario.
                 */
                InputFilter nameFilter = new WordInputFilter(this);
                // Typed text goes through WordInputFilter, which blocks any insertion containing a
                // non-letter. OK hands the field and the prepared board to TypedWordListener,
                // which sets the word and shows the board. The builder stays cancelable, so back
                // dismisses the prompt without showing the board.
                final EditText editText = new EditText(this);
                editText.setGravity(Gravity.CENTER);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setFilters(new InputFilter[]{nameFilter});
                FrameLayout.LayoutParams frameParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                container.addView(editText, frameParams);
                editText.setText("");
                editText.setTextColor(Color.BLACK);
                AlertDialog.Builder prompt;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    prompt = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    prompt = new AlertDialog.Builder(this);
                }
                prompt.setView(container).setTitle(getResources().getString(R.string.input)).
                        setPositiveButton(android.R.string.ok, new TypedWordListener(this, editText, fragment));
                if (!isFinishing()) prompt.create().show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a ResultFragment with mode 1 and statisticsOnly set; isShowingStatistics does not
     * count this fragment, since it checks only for HangmanBoardFragment.
     */
    private void showStatistics() {
        Bundle args = new Bundle();
        args.putInt("mode", 1);
        args.putBoolean("statisticsOnly", true);
        Fragment fragment = new ResultFragment();
        fragment.setArguments(args);
        showFragment(fragment);
    }

    /**
     * Branches first on the match status, then on the turn status. Cancelled, expired and
     * auto-matching matches only show an alert and return, with match already replaced. Any
     * unlisted status, such as an active match, goes on to the turn switch.
     */
    final void handleMatch(TurnBasedMatch turnBasedMatch) {
        match = turnBasedMatch;
        int matchStatus = turnBasedMatch.getStatus();
        int turnStatus = turnBasedMatch.getTurnStatus();
        switch (matchStatus) {
            case TurnBasedMatch.MATCH_STATUS_CANCELED:
                showAlert(getResources().getString(R.string.information),
                        getResources().getString(R.string.gameCancelled));
                return;
            case TurnBasedMatch.MATCH_STATUS_EXPIRED:
                showAlert(getResources().getString(R.string.information),
                        getResources().getString(R.string.gameExpired));
                return;
            case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
                showAlert(getResources().getString(R.string.information),
                        getResources().getString(R.string.gameWaitingAutomatch));
                return;
            // When the turn status is complete too, statistics and an alert appear and the code
            // moves to the turn switch, where no case matches and turn is cleared. Otherwise turn
            // is cleared and finishMatch is sent, with its result going to MatchResultCallback.
            case TurnBasedMatch.MATCH_STATUS_COMPLETE:
                if (turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE) {
                    showStatistics();
                    showAlert(getResources().getString(R.string.information),
                            getResources().getString(R.string.gameFinished));
                    break;
                }
                turn = null;
                showStatistics();
                Games.TurnBasedMultiplayer.finishMatch(getApiClient(), match.
                        getMatchId()).setResultCallback(new MatchResultCallback(this));
                return;
        }
        switch (turnStatus) {
            case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:
                // With no data yet, this player starts the match through startTurn. Otherwise the
                // stored AhorcadoTurn is restored, its difficulty adopted and any counter above 0
                // shows the rival's last score. An even counter such as 0 or 2 draws a new word
                // and writes it into the turn; an odd one such as 1 plays the word already stored
                // there.
                byte[] data = match.getData();
                if (data == null) {
                    startTurn(turnBasedMatch);
                } else {
                    turn = (AhorcadoTurn) Tools.deserialize(data);
                    if (turn.getTurnCounter() > 0) {
                        Toast.makeText(this,
                                getResources().getString(R.string.rivalOne) + " " +
                                        getRivalName() + " " + getResources().getString(R.string.rivalTwo) +
                                        ": " + turn.getLastScore(),
                                Toast.LENGTH_SHORT).show();
                    }
                    difficulty = turn.getDificultad();
                    if (turn.getTurnCounter() % 2 == 0) {
                        chooseWord();
                        turn.setPalabra(word);
                    } else {
                        word = turn.getPalabra();
                    }
                    showMode(1);
                }
                return;
            case TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN:
                showAlert(getResources().getString(R.string.information),
                        getResources().getString(R.string.gameWaitingTurn));
                break;
            case TurnBasedMatch.MATCH_TURN_STATUS_INVITED:
                showAlert(getResources().getString(R.string.information),
                        getResources().getString(R.string.gameWaitingInvitations));
                break;
        }
        // Reached for their-turn, invited and any other turn status, so turn is kept only while
        // this player has a turn to play.
        turn = null;
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onInvitationReceived(Invitation invitation) {
        // Only announces the inviter's name; the invitation itself is reached through the inbox
        // that openMultiplayerOption opens.
        Toast.makeText(this, getResources().getString(R.string.invitation) + ": " +
                invitation.getInviter().getDisplayName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        Toast.makeText(this, getResources().getString(R.string.invitationRemoved),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Records a successful sign-in so onStart reconnects on later starts, then updates the
        // icon if the menu has already been created.
        SharedPreferences prefs = getPreferences(preferenceMode);
        SharedPreferences.Editor estadisticas = prefs.edit();
        estadisticas.putBoolean("hasEverLoggedIn", true);
        estadisticas.commit();
        MenuItem signInButton = null;
        if (optionsMenu != null) signInButton = optionsMenu.findItem(R.id.sign_in_button);
        if (signInButton != null) {
            signInButton.setIcon(R.drawable.onlineenabled);
        }
        scored = getPreferences(preferenceMode).getBoolean("puntuo", false);
        // A connection hint may carry a match; it is handled only when it is this player's turn.
        // Registering both listeners afterwards routes later match updates to
        // onTurnBasedMatchReceived and invitations to the invitation callbacks above.
        if (connectionHint != null) {
            connectionHint.getParcelable("invitation");
            TurnBasedMatch turnBasedMatch = connectionHint
                    .getParcelable("turn_based_match");
            if (turnBasedMatch != null) {
                if (turnBasedMatch.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN) {
                    handleMatch(turnBasedMatch);
                }
            }
        }
        Games.TurnBasedMultiplayer.registerMatchUpdateListener(getApiClient(), this);
        Games.Invitations.registerInvitationListener(getApiClient(), this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once after any suspension, whatever the cause code.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        MenuItem signInButton = null;
        if (optionsMenu != null) signInButton = optionsMenu.findItem(R.id.sign_in_button);
        if (signInButton != null) signInButton.setIcon(R.drawable.onlinedisabled);
        // A failure during an automatic reconnect from onStart only switches the icon off;
        // BaseGameUtils tries to resolve it only when the sign-in button set signInRequested, and
        // both flags are cleared before returning.
        if (resolvingError) return;
        resolvingError = true;
        if (signInRequested) {
            if (!BaseGameUtils.resolveConnectionFailure(this, apiClient, connectionResult,
                    getResources().getString(R.string.errorlogin))) {
                resolvingError = false;
            }
        }
        resolvingError = false;
        signInRequested = false;
    }

    @Override
    public void onTurnBasedMatchReceived(TurnBasedMatch turnBasedMatch) {
        // Match updates pushed by the service take the same path as matches picked from the inbox.
        handleMatch(turnBasedMatch);
    }

    @Override
    public void onTurnBasedMatchRemoved(String matchId) {
        // Any removed match shows the cancelled message; the matchId is not compared with the
        // current match.
        showAlert(getResources().getString(R.string.information),
                getResources().getString(R.string.gameCancelled));
    }

    public final GoogleApiClient getApiClient() {
        // Normally returns the client built in onCreate; only when none exists is a fallback built
        // with the same callbacks, registering Games and Drive but without enableAutoManage or the
        // credentials API.
        if (apiClient == null) {
            //Crear la instancia clave para la sesión de juegos.
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .build();
        }
        return apiClient;
    }

    public static String getDifficulty() {
        return difficulty;
    }

    public static void setDifficulty(String newDifficulty) {
        // Replaces the static difficulty used by every later chooseWord, so a null value would
        // make chooseWord throw.
        difficulty = newDifficulty;
    }

    public static String getWord() {
        return word;
    }

    public static void setWord(String newWord) {
        word = newWord;
    }

    // Procesa el resultado de cualquier operación sobre una partida por turnos.
    static void processMatchResult(MainActivity activity, Result result) {
        // The progress dialog is hidden before anything else, so every outcome closes it, errors
        // included. Any status other than STATUS_OK ends with a general error toast; otherwise the
        // result type decides what follows.
        Tools.hideProgressDialog();
        if (result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK) {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.errorGeneral),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (result instanceof TurnBasedMultiplayer.CancelMatchResult) {
            activity.showAlert(activity.getResources().getString(R.string.information),
                    activity.getResources().getString(R.string.gameCancelled));
        } else if (result instanceof TurnBasedMultiplayer.InitiateMatchResult) {
            // A newly started match that already carries data goes to handleMatch; one without
            // data means this player opens it through startTurn.
            TurnBasedMatch turnBasedMatch = ((TurnBasedMultiplayer.InitiateMatchResult) result).getMatch();
            if (turnBasedMatch.getData() != null) {
                activity.handleMatch(turnBasedMatch);
            } else {
                activity.startTurn(turnBasedMatch);
            }
        } else if (result instanceof TurnBasedMultiplayer.LeaveMatchResult) {
            activity.showAlert(activity.getResources().getString(R.string.information),
                    activity.getResources().getString(R.string.leftmatch));
        } else if (result instanceof TurnBasedMultiplayer.UpdateMatchResult) {
            TurnBasedMatch turnBasedMatch = ((TurnBasedMultiplayer.UpdateMatchResult) result).getMatch();
            // When a rematch is possible the player is asked in a non-cancelable dialog: accepting
            // runs RematchListener and declining does nothing. The turn check below still runs, so
            // the prompt and handleMatch can both happen.
            if (turnBasedMatch.canRematch()) {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(activity,
                            android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(activity);
                }
                builder.setMessage(activity.getResources().getString(R.string.rematchOne)
                        + " " + activity.getRivalName() + " " +
                        activity.getResources().getString(R.string.rematchTwo));
                builder.setCancelable(false)
                        .setPositiveButton(activity.getResources().getString(R.string.rematchAccept),
                                new RematchListener(activity))
                        .setNegativeButton(activity.getResources().getString(R.string.no),
                                new NoActionListener(activity));
                builder.show();
            }
            if (turnBasedMatch.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN) {
                activity.handleMatch(turnBasedMatch);
            }
        }
    }

    // Abre la bandeja de partidas o la selección de oponentes.
    static void openMultiplayerOption(MainActivity activity, int selectedItem) {
        // Index 0 opens the match inbox under request 15, and index 1 opens the opponent picker
        // under request 14, for exactly one other player with auto-matching allowed;
        // onActivityResult continues both. Other indexes do nothing, and a signed-out player only
        // gets the errorlogin toast.
        if (activity.isSignedIn()) {
            switch (selectedItem) {
                case 0:
                    activity.startActivityForResult(Games.TurnBasedMultiplayer.
                            getInboxIntent(activity.getApiClient()), 15);
                    break;
                case 1:
                    activity.startActivityForResult(Games.TurnBasedMultiplayer.
                            getSelectOpponentsIntent(activity.getApiClient(), 1, 1, true), 14);
                    return;
                default:
                    break;
            }
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.errorlogin),
                Toast.LENGTH_SHORT).show();
    }

    // Abre la tabla de puntuaciones elegida.
    static void openLeaderboard(MainActivity activity, int selectedItem) {
        // Indexes 0, 1 and 2 open the boards named by the leaderboard_puntuaciones,
        // leaderboard_ganadas and leaderboard_juegos resources, in the order of the options in
        // showLeaderboardMenu.
        if (activity.isSignedIn()) {
            switch (selectedItem) {
                case 0:
                    activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                            activity.getApiClient(),
                            activity.getString(R.string.leaderboard_puntuaciones)), 11);
                    return;
                case 1:
                    activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                            activity.getApiClient(),
                            activity.getString(R.string.leaderboard_ganadas)), 12);
                    return;
                case 2:
                    activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                            activity.getApiClient(),
                            activity.getString(R.string.leaderboard_juegos)), 13);
                    break;
                default:
                    break;
            }
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.errorlogin),
                Toast.LENGTH_SHORT).show();
    }

    static void openAchievements(MainActivity activity) {
        // Uses request code 10, which onActivityResult has no case for.
        activity.startActivityForResult(Games.Achievements.getAchievementsIntent(activity.getApiClient()), 10);
    }

    static void showMultiplayerMenu(MainActivity activity) {
        // Row 0 is preselected and the row listener is null, so the choice is read only when OK is
        // pressed: MultiplayerMenuListener takes the list's checked position. The option order
        // must match the cases in openMultiplayerOption.
        String[] options = {activity.getString(R.string.checkInvitations),
                activity.getString(R.string.quickGame)};
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert)
                : new AlertDialog.Builder(activity)).setSingleChoiceItems(options, 0, null)
                .setPositiveButton(android.R.string.ok, new MultiplayerMenuListener(activity)).show();
    }

    static void showLeaderboardMenu(MainActivity activity) {
        // Same pattern as the multiplayer menu, with three rows whose order must match the cases
        // in openLeaderboard.
        String[] options = {activity.getString(R.string.puntmax), activity.getString(R.string.puntgan),
                activity.getString(R.string.puntjug)};
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert)
                : new AlertDialog.Builder(activity)).setSingleChoiceItems(options, 0, null)
                .setPositiveButton(android.R.string.ok, new LeaderboardMenuListener(activity)).show();
    }
}
