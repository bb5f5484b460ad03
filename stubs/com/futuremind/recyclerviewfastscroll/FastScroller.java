/*
 * Stand-in for the fast scroller of com.futuremind.recyclerviewfastscroll, which no registry
 * serves: a bar beside the list; touching or dragging along it scrolls the list to the row at the
 * same fraction of its length.
 */
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch fraction f, clamped to 0..1, scrolls to row round(f*(count-1)); empty lists and zero
 * height are ignored.
 */
public class FastScroller extends View {

    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0 || getHeight() == 0) {
            return false;
        }
        float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        recyclerView.scrollToPosition(Math.round(fraction * (count - 1)));
        return true;
    }
}
