/*
 * Draws equal segments across the padded width: the selected one is filled in the theme colour
 * with white text, and the outline and dividers use the same colour. The texts are read once in
 * the constructor from android:entries, and nothing replaces them later. A lifted touch is mapped
 * from its x position to a segment index. selectedIndex is stored unchecked and only drawn when it
 * is in range.
 */
package com.evtatro.tosipai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtatro.tosipai.R;

/**
 * A row of equal segments, one of them selected. The segment texts come from the layout's
 * android:entries (a string array). A tap on another segment selects it and tells the
 * listener; setSelectedIndex changes the selection without telling it.
 */
public class SegmentControlView extends View {

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int index);
    }

    /**
     * Theme colour shared by the border, the selected fill and the unselected text.
     */
    private final int color;

    private CharSequence[] texts = new CharSequence[0];
    private int selectedIndex = 0;
    private OnSegmentChangedListener onSegmentChangedListener;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SegmentControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        color = ContextCompat.getColor(context, R.color.theme_new_color);
        // Without android:entries in the layout the array stays empty, so the view draws nothing
        // and does not take touches.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries}, defStyleAttr, 0);
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            texts = entries;
        }
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // A 1dp border, also used for the dividers.
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        // Uses scaledDensity, so 14sp follows the user's font-size setting.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // Not range-checked: an out-of-range index leaves no segment filled and every text in the
        // theme colour. The listener is not called.
        selectedIndex = index;
        invalidate();
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.onSegmentChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 64dp per segment plus padding and 32dp of height; resolveSize lets the parent's
        // constraints win. Example: 3 segments at density 2 ask for 384px plus padding.
        int width = resolveSize((int) (texts.length * 64 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (32 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = texts.length;
        if (count == 0) {
            return;
        }
        // Inset by half the stroke width so the border stays inside the padding.
        float half = borderPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        float segment = (right - left) / count;
        // The corner radius is a quarter of the drawn height.
        float corner = (bottom - top) / 4;

        // The fill is drawn first so the border and dividers lie on top of it.
        if (selectedIndex >= 0 && selectedIndex < count) {
            rect.set(left + segment * selectedIndex, top, left + segment * (selectedIndex + 1), bottom);
            canvas.drawRect(rect, fillPaint);
        }
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, corner, corner, borderPaint);
        // The baseline is set so the text is vertically centred; ascent is negative, so
        // subtracting half of descent plus ascent moves the baseline down.
        float textY = (top + bottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                canvas.drawLine(left + segment * i, top, left + segment * i, bottom, borderPaint);
            }
            textPaint.setColor(i == selectedIndex ? Color.WHITE : color);
            canvas.drawText(texts[i].toString(), left + segment * (i + 0.5f), textY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or empty lets the touch go to the parent.
        if (!isEnabled() || texts.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float inner = getWidth() - getPaddingLeft() - getPaddingRight();
            // Example: an inner width of 300 with 3 segments and a lift 150px past the left
            // padding gives 150*3/300 = 1. The int cast truncates toward zero, so a lift 10px into
            // the left padding gives -0.1, which becomes 0 and selects the first segment.
            int index = (int) ((event.getX() - getPaddingLeft()) * texts.length / inner);
            // Lifting on the segment that is already selected changes nothing and does not notify.
            if (index >= 0 && index < texts.length && index != selectedIndex) {
                setSelectedIndex(index);
                if (onSegmentChangedListener != null) {
                    onSegmentChangedListener.onSegmentChanged(index);
                }
            }
            // Runs on every lift, whether or not the selection changed, so click listeners and
            // accessibility see a click.
            performClick();
        }
        // Consuming the DOWN event is what makes the view receive the later UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
