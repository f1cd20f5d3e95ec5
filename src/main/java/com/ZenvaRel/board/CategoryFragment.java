/*
 * Builds the category picker. It reads the category names from WordDatabase and turns each one
 * into a ScoreEntry that carries a drawable id, a display string and the raw name. It shows these
 * entries in a vertical RecyclerView through CategoryAdapter. The activity cast in onAttach is
 * handed to the adapter so that row clicks can reach it.
 */
package com.ZenvaRel.board;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZenvaRel.Ahorcado.MainActivity;
import com.ZenvaRel.Ahorcado.R;
import com.ZenvaRel.Ahorcado.ScoreEntry;
import com.ZenvaRel.Ahorcado.WordDatabase;
import com.ZenvaRel.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CategoryFragment extends AnimatedFragment {

    private MainActivity activity;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a MainActivity.
        this.activity = (MainActivity) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // Open the word database
        WordDatabase database = new WordDatabase(getActivity());

        // Load the layout
        View layout = inflater.inflate(R.layout.category, container, false);

        List listCategories = new ArrayList();
        RecyclerView recyclerView = (RecyclerView) layout
                .findViewById(R.id.recyclerView);
        // Tells RecyclerView that changes to its items do not alter its own size.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                getActivity());
        // Each category name selects its drawable and its string resource
        Set<String> categories = database.getCategories();
        for (String element : categories) {
            // Both resources are looked up by the lowercased name, so a category "Fruits" uses a
            // drawable and a string both named "fruits". getIdentifier returns 0 when no resource
            // exists, and getString(0) then throws Resources.NotFoundException.
            listCategories.add(new ScoreEntry(getActivity().getResources()
                    .getIdentifier(element.toLowerCase(), "drawable",
                            getActivity().getPackageName()), getString(getResources()
                    .getIdentifier(element.toLowerCase(), "string",
                            getActivity().getPackageName())), element));
        }
        RecyclerView.Adapter adapter = new CategoryAdapter(activity,
                listCategories);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return layout;
    }

}
