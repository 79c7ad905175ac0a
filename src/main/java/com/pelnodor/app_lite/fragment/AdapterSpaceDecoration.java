/*
 * Adds a fixed pixel spacing around RecyclerView items, with one rule for grid layouts and another
 * for linear lists.
 */
package com.pelnodor.app_lite.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AdapterSpaceDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public AdapterSpaceDecoration(int mSpace) {
        space = mSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        final int itemPosition = parent.getChildLayoutPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so the grid test must come first or grids
        // would get the list spacing.
        if (layoutManager instanceof GridLayoutManager) {

            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();

            int spanIndex = layoutParams.getSpanIndex();
            int spanSize = lookup.getSpanSize(itemPosition);

            // Half the space above and half below each cell adds up to a full space between rows.
            outRect.top = space / 2;
            outRect.bottom = space / 2;

            if (spanSize > 1) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // With space 16, a first-column cell gets 16 on the left and 16 on the right, and
                // the next cell gets 0 and 16, so columns end up 16 apart.
                outRect.left = (spanIndex == 0) ? space : 0;
                outRect.right = space;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            // Only the first item gets space above, and every item gets it below, so space also
            // separates consecutive items.
            outRect.top = (itemPosition == 0) ? space : 0;
            outRect.bottom = space;
        }
    }
}
