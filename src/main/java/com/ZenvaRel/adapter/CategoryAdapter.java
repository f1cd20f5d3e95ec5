/*
 * Feeds a RecyclerView with category rows. Each row is inflated from the category_row layout,
 * wrapped in a CategoryViewHolder, and filled from the ScoreEntry at its position. The adapter
 * keeps the list it was given and puts the activity in a static field, which the view holder's
 * button handler reads to set the category and start a game.
 */
package com.ZenvaRel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZenvaRel.Ahorcado.MainActivity;
import com.ZenvaRel.Ahorcado.R;
import com.ZenvaRel.Ahorcado.ScoreEntry;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {

    List items;
    /**
     * Static, so each new adapter replaces the activity that every existing holder's click handler
     * reaches.
     */
    static MainActivity activity;

    public CategoryAdapter(MainActivity activity, List items) {
        this.items = items;
        CategoryAdapter.activity = activity;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.category_row, parent, false);
        return new CategoryViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                       final int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        ScoreEntry item = (ScoreEntry) items.get(position);
        viewHolder.text.setText(item.name);
        // The entry's position field is used as a drawable resource id here, not as a list index.
        viewHolder.image.setImageResource(item.position);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

}
