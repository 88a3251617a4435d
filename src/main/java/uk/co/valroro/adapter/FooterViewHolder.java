/*
 * Adds nothing to RecyclerView.ViewHolder; it gives adapters a distinct holder type for such rows.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row that only shows a given view: a footer or the progress row.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View view) {
        super(view);
    }
}
