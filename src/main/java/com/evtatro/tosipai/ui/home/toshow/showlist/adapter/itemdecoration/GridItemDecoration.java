/*
 * Adds the same gap around every grid cell, edges included. The gap is split across neighbouring
 * columns so that every column ends up with the same width.
 */
package com.evtatro.tosipai.ui.home.toshow.showlist.adapter.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a grid: every cell gets the same gap (in px) around it, the outer edges
 * included.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views being removed or not yet bound report NO_POSITION and get no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        // With spacing 12 and two columns, column 0 gets left 12 and right 6, and column 1 gets
        // left 6 and right 12. The gap between columns is then 6+6=12, the same as the edges. A
        // layout that is not a grid counts as one column, giving 12 on both sides.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets a top gap. Every row gets a bottom gap, so rows are spaced once.
        outRect.top = position < spanCount ? spacing : 0;
        outRect.bottom = spacing;
    }
}
