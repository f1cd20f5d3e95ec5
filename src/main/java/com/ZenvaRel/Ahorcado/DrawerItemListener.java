/*
 * Handles taps in the navigation drawer by closing the drawer and passing the chosen item to the
 * main activity. The home and about items show fragments. The achievements, rankings and
 * multiplayer items open their screens only when the user is signed in, and show a login error
 * toast otherwise. Any other item id starts the activity's store intent.
 */
package com.ZenvaRel.Ahorcado;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.widget.Toast;

import com.ZenvaRel.board.AboutFragment;
import com.ZenvaRel.board.ConfigFragment;

/**
 * Drawer item listener.
 *
 */
final class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {
	final MainActivity activity;
	
	DrawerItemListener(MainActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Flips the item's checked state before routing, whatever the item is.
		item.setChecked(!item.isChecked());
	    activity.drawerLayout.closeDrawers();
	    switch (item.getItemId()) {
	        case R.id.home:
	            // The menu fragment is not re-shown while the config fragment is current.
	            if(!(MainActivity.getCurrentFragment() instanceof ConfigFragment)) {
	            	activity.showFragment(activity.getMenuFragment());
	            }
	            break;
	        case R.id.achievements:
		        if (activity.isSignedIn()) {
		            MainActivity.openAchievements(activity);
		        } else {
		            // if button pressed while the user is not signed in then toast
			        Toast.makeText(activity, activity.getString(R.string.errorlogin),Toast.LENGTH_SHORT).show();
			    }
		        break;
	        case R.id.rankings:
	            if (activity.isSignedIn()) {
	            	MainActivity.showLeaderboardMenu(activity);
	            } else {
	                // if button pressed while the user is not signed in then toast
			        Toast.makeText(activity, activity.getString(R.string.errorlogin),Toast.LENGTH_SHORT).show();
	            }
	            break;
	        case R.id.multiplayer:
		        if(activity.isSignedIn()) {
		            MainActivity.showMultiplayerMenu(activity);
		        }
		        else {
			        Toast.makeText(activity, activity.getString(R.string.errorlogin),Toast.LENGTH_SHORT).show();
		        }
		        break;
	        case R.id.about:
	            // The about fragment is skipped while statistics are being shown.
	            if (!MainActivity.isShowingStatistics()) {
	                activity.showFragment(new AboutFragment());
	            }
	            break;
	        default:
	            activity.startActivity(MainActivity.storeIntent);
	            return false;
	    }
	    // Every branch returns false, which by the NavigationView contract means the tapped item
	    // is not displayed as selected.
	    return false;
	}
}
