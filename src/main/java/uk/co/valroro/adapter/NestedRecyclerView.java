/*
 * A RecyclerView whose interception of touch gestures can be switched off while it runs.
 */
package uk.co.valroro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that can be told to leave touch events to its children (e.g. a nested list).
 */
public class NestedRecyclerView extends RecyclerView {

    private boolean interceptTouchEvent = true;

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        this.interceptTouchEvent = interceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the flag is false it never intercepts, so children get every event; when it is
        // true, the usual RecyclerView decision applies. The flag is read on each event, so a
        // change takes effect from the next one.
        return interceptTouchEvent && super.onInterceptTouchEvent(event);
    }
}
