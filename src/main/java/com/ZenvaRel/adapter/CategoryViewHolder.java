/*
 * Holds the image, text and button of one category row. A click on the button looks up the row's
 * ScoreEntry through the adapter's list, copies its value into the activity's category and calls
 * showMode(0).
 */
package com.ZenvaRel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenvaRel.Ahorcado.R;
import com.ZenvaRel.Ahorcado.ScoreEntry;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView text;
    public Button button;
    final CategoryAdapter adapter;

    public CategoryViewHolder(CategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        image = (ImageView) itemView.findViewById(R.id.categoryImage);
        text = (TextView) itemView.findViewById(R.id.categoryText);
        button = (Button) itemView.findViewById(R.id.categoryButton);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // getLayoutPosition is read at click time, so the entry matches the row's current
                // place in the list, not the place it had when it was bound.
                final String category = ((ScoreEntry) CategoryViewHolder.this.adapter.items.get(getLayoutPosition())).value;
                CategoryAdapter.activity.category = category;
                CategoryAdapter.activity.showMode(0);
            }
        });
    }
}
