/*
 * setTags rebuilds the children as outlined TextViews in the theme color, each with a click
 * handler that passes its own text to whatever listener is set at click time. onMeasure and
 * onLayout walk the visible children with the same wrapping rule. A child moves to a new line when
 * the current line already holds one and the child would pass the right padding. Measuring turns
 * that walk into a size, and layout repeats it to place the children.
 */
package com.evtatro.tosipai.widget.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtatro.tosipai.R;

import java.util.List;

/**
 * Shows tags as rounded labels that flow left to right and wrap onto new lines. Tapping a tag
 * hands its text to the OnTagClickListener.
 */
public class TagGroup extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    private final int color;

    private final int spacing;
    private final int paddingH;
    private final int paddingV;
    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        color = ContextCompat.getColor(context, R.color.theme_new_color);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp times density: at density 2, spacing is 16 px, horizontal padding 24 px and
        // vertical padding 8 px.
        spacing = (int) (8 * density);
        paddingH = (int) (12 * density);
        paddingV = (int) (4 * density);
    }

    public void setTags(List<String> tags) {
        setTags(tags.toArray(new String[tags.size()]));
    }

    public void setTags(String... tags) {
        // Existing children are removed first, so each call replaces the whole set of tags.
        removeAllViews();
        for (final String tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTextColor(color);
            view.setPadding(paddingH, paddingV, paddingH, paddingV);
            GradientDrawable background = new GradientDrawable();
            // GradientDrawable limits the radius to half the shorter side, so the large 100 dp
            // radius rounds the ends fully. The outline is 1 dp wide in the theme color.
            background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
            background.setStroke((int) getResources().getDisplayMetrics().density, color);
            view.setBackgroundDrawable(background);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag);
                    }
                }
            });
            addView(view);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit nothing ever wraps, and all tags stay on one line.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x above the left padding means the line already holds a tag. A tag wider than the
            // row is therefore still placed, alone on its line, rather than moved down again.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w;
            // usedWidth records the right edge before spacing is added, so trailing spacing is not
            // counted. Example with no padding, a limit of 100, spacing 10 and three 40 px tags: x
            // goes 0 to 40, then 50 to 90, then 100 plus 40 passes 100, so the third tag wraps and
            // usedWidth is 90.
            usedWidth = Math.max(usedWidth, x);
            x += spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec);
        // y is the top of the last line, so adding that line's height closes the content.
        // resolveSize then fits both totals to the parent's specs.
        int height = resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Applies the same wrap test as onMeasure, but to the width actually assigned.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
