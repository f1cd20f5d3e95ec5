/*
 * Keeps the toolbar title and the drawer's checked item in step with the drawer: opening shows the
 * menu title and closing restores the app name. Both callbacks mark the about entry when the
 * current fragment is an AboutFragment and the home entry otherwise, so the highlight matches the
 * container. MainActivity installs it as drawer listener and home-button handler.
 */
package com.ZenvaRel.Ahorcado;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.ZenvaRel.board.AboutFragment;

@SuppressWarnings("deprecation")
final class MenuDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    MenuDrawerToggle(MainActivity activity, Activity host, DrawerLayout layout) {
        super(host, layout, null, R.string.drawer_open,
                R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.toolbar.setTitle(R.string.app_name);
        if (MainActivity.getCurrentFragment() instanceof AboutFragment)
            activity.navigationView.setCheckedItem(R.id.about);
        else
            activity.navigationView.setCheckedItem(R.id.home);
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.toolbar.setTitle(R.string.menu);
        if (MainActivity.getCurrentFragment() instanceof AboutFragment)
            activity.navigationView.setCheckedItem(R.id.about);
        else
            activity.navigationView.setCheckedItem(R.id.home);
    }
}
