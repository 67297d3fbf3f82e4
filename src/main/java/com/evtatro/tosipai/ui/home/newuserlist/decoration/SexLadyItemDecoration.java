package com.evtatro.tosipai.ui.home.newuserlist.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list of cards: the given px on the left and right of every card, above the first
 * one and below each one, so the cards are evenly spaced.
 */
public class SexLadyItemDecoration extends RecyclerView.ItemDecoration {
    private final int padding;

    public SexLadyItemDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(padding, position == 0 ? padding : 0, padding, padding);
    }
}
