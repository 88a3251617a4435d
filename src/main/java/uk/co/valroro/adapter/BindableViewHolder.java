/*
 * A RecyclerView holder that binds its annotated views with ButterKnife by default; passing false
 * skips the binding, and each holder gets its own ViewHelper.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import uk.co.valroro.helpers.ViewHelper;

public class BindableViewHolder extends RecyclerView.ViewHolder {

    protected ViewHelper helper = new ViewHelper();

    public BindableViewHolder(View itemView) {
        this(itemView, true);
    }

    public BindableViewHolder(View itemView, boolean bindButterKnife) {
        super(itemView);

        if (!bindButterKnife) {
            return;
        }

        ButterKnife.bind(this, itemView);
    }
}
