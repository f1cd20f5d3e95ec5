package com.ZenvaRel.Ahorcado;

import android.support.design.widget.ah;
import android.view.MenuItem;
import android.widget.Toast;

import com.ZenvaRel.board.AboutFragment;
import com.ZenvaRel.board.ConfigFragment;

/**
 * Drawer item listener.
 *
 */
final class DrawerItemListener implements ah {
	final MainActivity activity;
	
	DrawerItemListener(MainActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public boolean a(MenuItem item) {
		item.setChecked(!item.isChecked());
	    activity.drawerLayout.closeDrawers();
	    switch (item.getItemId()) {
	        case R.id.home:
	            if(!(MainActivity.getCurrentFragment() instanceof ConfigFragment)) {
	            	activity.showFragment(activity.getMenuFragment());
	            }
	            break;
	        case R.id.achievements:
		        if (activity.isSignedIn()) {
		            activity.showAchievements();
		        } else {
		            // if button pressed while the user is not signed in then toast
			        Toast.makeText(activity, activity.getString(R.string.errorlogin),Toast.LENGTH_SHORT).show();
			    }
		        break;
	        case R.id.rankings:
	            if (activity.isSignedIn()) {
	            	activity.showLeaderboards();
	            } else {
	                // if button pressed while the user is not signed in then toast
			        Toast.makeText(activity, activity.getString(R.string.errorlogin),Toast.LENGTH_SHORT).show();
	            }
	            break;
	        case R.id.multiplayer:
		        if(activity.isSignedIn()) {
		            activity.startMultiplayerGame();
		        }
		        else {
			        Toast.makeText(activity, activity.getString(R.string.errorlogin),Toast.LENGTH_SHORT).show();
		        }
		        break;
	        case R.id.about:
	            if (!MainActivity.isShowingStatistics()) {
	                activity.showFragment(new AboutFragment());
	            }
	            break;
	        default:
	            activity.startActivity(MainActivity.storeIntent);
	            return false;
	    }
	    return false;
	}
}
