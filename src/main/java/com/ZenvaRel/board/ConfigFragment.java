/*
 * Runs the config screen. It logs a screen view on creation, inflates the config layout, loads a
 * banner ad only when Tools.isAdVersion is false, and wires its three buttons to one shared
 * ConfigClickListener. getMainActivity gives that listener the host activity cast to MainActivity
 * and caches it on the first call.
 */
package com.ZenvaRel.board;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZenvaRel.Ahorcado.MainActivity;
import com.ZenvaRel.Ahorcado.R;
import com.ZenvaRel.Ahorcado.Tools;
import com.ZenvaRel.Ahorcado.Tools.TrackerName;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class ConfigFragment extends AnimatedFragment {

    /**
     * Cache of this instance's activity, filled on first use. A recreated activity gets new
     * fragment instances, so each one keeps its own.
     */
    private MainActivity activity = null;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    final MainActivity getMainActivity() {
        // A call while the fragment is detached gets null from getActivity(), so the cache stays
        // empty and a later call retries.
        if (activity == null) {
            activity = (MainActivity) getActivity();
        }
        return activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker tracker = Tools.getTracker(TrackerName.APP_TRACKER,
                getActivity());
        // When isAdVersion is true, the screen name gets the "(Full)" suffix, and onCreateView
        // also skips the banner ad.
        if (Tools.isAdVersion(getActivity())) {
            tracker.setScreenName("Configuracion (Full)");
        } else {
            tracker.setScreenName("Configuracion");
        }
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // One listener serves all three buttons and tells them apart by the clicked view's id.
        ConfigClickListener handler = new ConfigClickListener(this);
        View layout = inflater.inflate(R.layout.config, container, false);
        if (!Tools.isAdVersion(getActivity())) {
            // The cast assumes adViewConfig is an AdView in the config layout. The ad loads in the
            // background after the layout is returned.
            AdView adView = (AdView) layout.findViewById(R.id.adViewConfig);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        layout.findViewById(R.id.btJugar).setOnClickListener(handler);
        layout.findViewById(R.id.btTwo).setOnClickListener(handler);
        layout.findViewById(R.id.btCategories).setOnClickListener(handler);
        return layout;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
