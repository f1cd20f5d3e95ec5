/*
 * Handles the three buttons of the config screen. The play button opens a difficulty dialog: the
 * choice is stored through MainActivity.setDifficulty, then the category is cleared and
 * showMode(0) starts a game. The two-player button clears the category and calls showMode(2). The
 * categories button swaps in a CategoryFragment. The fragment reference gives access to strings,
 * resources and the cached MainActivity.
 */
package com.ZenvaRel.board;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import com.ZenvaRel.Ahorcado.R;
import com.ZenvaRel.Ahorcado.MainActivity;

import java.util.Random;

final class ConfigClickListener implements View.OnClickListener {

    /**
     * Owning fragment, used for its context, its resources and getMainActivity().
     */
    final ConfigFragment fragment;

    ConfigClickListener(ConfigFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Suppresses the lint check for the Lollipop-only dialog theme constant, which is referenced
     * only behind the SDK_INT check.
     */
    @SuppressLint("InlinedApi")
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btJugar: {
                AlertDialog.Builder alertdialogbuilder;
                // On Lollipop and later the dialog uses the Material light alert theme; older
                // versions get the default dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alertdialogbuilder = new AlertDialog.Builder(
                            this.fragment.getActivity(),
                            android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    alertdialogbuilder = new AlertDialog.Builder(
                            this.fragment.getActivity());
                }
                // The order matters: indices 0 to 3 in this array are the which values the item
                // listener below switches on.
                CharSequence[] items = new CharSequence[4];
                items[0] = this.fragment.getString(R.string.facil);
                items[1] = this.fragment.getString(R.string.medio);
                items[2] = this.fragment.getString(R.string.dificil);
                items[3] = this.fragment.getString(R.string.aleatorio);

                alertdialogbuilder.setTitle(this.fragment.getResources()
                        .getString(R.string.dificultad));
                // Cancelable, so pressing back dismisses the dialog without calling the item
                // listener or starting a game.
                alertdialogbuilder.setCancelable(true).setIcon(R.drawable.icon);
                alertdialogbuilder.setItems(items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog,
                                                      int which) {
                                // Each choice stores the difficulty name with setDifficulty
                                // before the game starts.
                                switch (which) {
                                    case 0:
                                        MainActivity.setDifficulty("facil");
                                        break;
                                    case 1:
                                        // The medium label is stored under the difficulty name
                                        // "normal".
                                        MainActivity.setDifficulty("normal");
                                        break;
                                    case 2:
                                        MainActivity.setDifficulty("dificil");
                                        break;
                                    case 3: {
                                        // Random choice: nextInt(3) yields 0, 1 or 2 with equal
                                        // chance, so 2 stores "dificil". Each branch then clears
                                        // the category, starts mode 0 and returns, which keeps the
                                        // shared code below from running a second time.
                                        int difficulty = new Random()
                                                .nextInt(3);
                                        switch (difficulty) {
                                            case 0:
                                                MainActivity.setDifficulty("facil");
                                                fragment.getMainActivity().category = null;
                                                fragment.getMainActivity()
                                                        .showMode(0);
                                                return;
                                            case 1:
                                                MainActivity.setDifficulty("normal");
                                                fragment.getMainActivity().category = null;
                                                fragment.getMainActivity()
                                                        .showMode(0);
                                                return;
                                            case 2:
                                                MainActivity.setDifficulty("dificil");
                                                fragment.getMainActivity().category = null;
                                                fragment.getMainActivity()
                                                        .showMode(0);
                                                return;
                                            default:
                                                fragment.getMainActivity().category = null;
                                                fragment.getMainActivity()
                                                        .showMode(0);
                                                return;
                                        }
                                    }
                                }
                                // After a direct choice the category is cleared, then a game
                                // starts in mode 0. An index above 3 also comes here with the
                                // difficulty left unchanged.
                                fragment.getMainActivity().category = null;
                                fragment.getMainActivity().showMode(0);
                            }
                        });
                // show() builds and displays the dialog and onClick returns at once; the game
                // starts later from the item listener.
                alertdialogbuilder.show();
            }
            break;
            // The category is cleared first, so a category picked earlier on the category screen
            // is not carried into mode 2.
            case R.id.btTwo: {
                fragment.getMainActivity().category = null;
                fragment.getMainActivity().showMode(2);
            }
            break;
            case R.id.btCategories: {
                // Opens the category list, where picking a row sets the category and starts mode 0
                // from the view holder.
                fragment.getMainActivity().showFragment(new CategoryFragment());
            }
            break;
            default:
                break;
        }
    }
}
