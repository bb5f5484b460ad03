/*
 * Adds mSpace pixels on each side of every row. Neighbouring offsets add up, so with a space of 8,
 * rows are 16 apart and 8 from the list edges.
 */
package com.fentetro.nastarecipe.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same space on every side of each row.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpacesItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
