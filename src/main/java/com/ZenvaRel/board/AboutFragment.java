/*
 * Shows the about layout. On creation it sends one screen-view hit to the app tracker, naming the
 * screen "About (Full)" when Tools.isAdVersion is true and "About" otherwise.
 */
package com.ZenvaRel.board;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZenvaRel.Ahorcado.R;
import com.ZenvaRel.Ahorcado.Tools;
import com.ZenvaRel.Ahorcado.Tools.TrackerName;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class AboutFragment extends AnimatedFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about, container, false);
        return view;

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hit is sent from onCreate, so it fires once per fragment instance, not each time the
        // view is rebuilt.
        Tracker tracker = Tools.getTracker(TrackerName.APP_TRACKER,
                getActivity());
        if (Tools.isAdVersion(getActivity())) {
            tracker.setScreenName("About (Full)");
        } else {
            tracker.setScreenName("About");
        }
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
