/*
 * Resolves the divider drawable from a theme attribute in the constructor, then uses
 * getItemOffsets to reserve divider space under each row. The adapter's final row can be given no
 * space.
 */
package uk.co.valroro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider between list rows, drawn with the theme drawable named by dividerAttr (e.g.
 * android.R.attr.listDivider); after the last row only when showLast.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    private final boolean showLast;

    public ListDividerDecoration(Context context, int orientation, int dividerAttr, boolean showLast) {
        super(context, orientation);
        this.showLast = showLast;
        TypedArray a = context.obtainStyledAttributes(new int[]{dividerAttr});
        Drawable divider = a.getDrawable(0);
        // The TypedArray is recycled right after reading, and a missing drawable keeps the base
        // class's own.
        a.recycle();
        if (divider != null) setDrawable(divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with 5 items: position 4 fails 4 < 4, so the last row gets an empty offset
        // unless showLast is set.
        if (showLast || parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            outRect.setEmpty();
        }
    }
}
