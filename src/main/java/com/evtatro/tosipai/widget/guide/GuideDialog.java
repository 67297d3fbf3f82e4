/*
 * Runs a full-screen, dimmed dialog that walks the user through queued guide steps, each showing
 * highlights that either copy target views onto the overlay at their screen position or sit
 * against the overlay's edges, plus an image or view placed beside them by gravity bits. Steps are
 * added first and consumed in order by send(), so a queued step can be shown only once.
 * showDialog() builds the dialog and container, then posts the first send(); later steps come from
 * the main-thread handler, either after a delay (auto-advance) or when the overlay or
 * advanceOrDismiss() sends message 1. Closing the dialog clears pending messages and notifies both
 * listeners.
 */
package com.evtatro.tosipai.widget.guide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.LinkedList;

/**
 * 引导dialog
 */
public class GuideDialog {
    /**
     * Bounds for the auto-advance delay, which is 1500 ms per highlight clamped into this range.
     */
    private static final int MIN_DELAY_MS = 2000;
    private static final int MAX_DELAY_MS = 6000;
    private Activity activity;
    private boolean autoAdvance;
    private Dialog dialog;
    private RelativeLayout container;
    private LinkedList<GuideStep> steps = new LinkedList<>();
    /**
     * Message handler for the step sequence: it shows the next step while any remain, and
     * otherwise closes the dialog unless the step on screen is not cancelable, so a non-cancelable
     * last step stays until dismiss() is called.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (!GuideDialog.this.steps.isEmpty()) {
                GuideDialog.this.send();
            } else if (GuideDialog.this.currentStep == null || GuideDialog.this.currentStep.cancelable) {
                GuideDialog.this.dismiss();
            }
        }
    };
    /**
     * Step being shown; null until the first send().
     */
    private GuideStep currentStep;


    /**
     * Optional external listener, called from the dialog's own dismiss listener before callback.
     */
    public DialogInterface.OnDismissListener dismissListener;

    private GuideDismissListener callback;


    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
    public GuideDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Convenience overload that adds a cancelable step without its own click listener.
     */
    public GuideDialog addStep(Highlight... highlights) {
        return addStep(true, highlights);
    }

    public GuideDialog addStep(boolean cancelable, Highlight... highlights) {
        return addStep(cancelable, null, highlights);
    }

    /**
     * Each call appends one step; the highlights passed together are rendered together on one
     * screen.
     */
    public GuideDialog addStep(boolean cancelable, View.OnClickListener clickListener, Highlight... highlights) {
        steps.add(new GuideStep(cancelable, clickListener, highlights));
        return this;
    }

    public GuideDialog show() {
        showDialog(true);
        return this;
    }

    /**
     * Before showDialog() the container is still null, so the view gets no parent layout params;
     * either way it is not attached.
     */
    public View inflateLayout(int resId) {
        return LayoutInflater.from(activity).inflate(resId, container, false);
    }

    /**
     * Passing false means steps only change on overlay taps or advanceOrDismiss(), never on a
     * timer.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public GuideDialog showDialog(boolean autoAdvance) {
        this.autoAdvance = autoAdvance;
        // A previous dialog is closed and its pending messages dropped, so two dialogs never drive
        // the same step queue.
        dismiss();
        handler.removeCallbacksAndMessages(null);
        container = new InnerChildRelativeLayout(activity);
        dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_DialogWhenLarge_NoActionBar);
        // Semi-opaque black window background that dims everything outside the copied highlights.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xc0000000));
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = dialog.getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        dialog.setContentView(container);
        // -1 is MATCH_PARENT for both sizes, so the container covers the whole window.
        dialog.getWindow().setLayout(-1, -1);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacksAndMessages(null);
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                //调用关闭回调函数
                if (callback != null) {
                    callback.onGuideDismissed();
                }
            }
        });
        dialog.show();
        // Runs after show() so the first render happens with the dialog on screen.
        scheduleFirstStep();
        return this;
    }

    /**
     * Picks the first non-empty target view of any queued step and posts the first render through
     * it; if no step has a target, the handler posts it instead.
     */
    private void scheduleFirstStep() {
        View anchor = null;
        for (GuideStep step : this.steps) {
            for (Highlight h : step.highlights) {
                if (h.views != null && h.views.length > 0) {
                    anchor = h.views[0];
                    break;
                }
            }

            if (anchor != null) {
                break;
            }
        }
        Runnable startTask = new Runnable() {
            @Override
            public void run() {
                GuideDialog.this.send();
            }
        };
        if (anchor != null) {
            anchor.post(startTask);
        } else {
            handler.post(startTask);
        }
    }

    /**
     * Takes the head of the queue, renders it, and, in auto mode, schedules message 1 to advance.
     * Delay example: 1 highlight gives 1500, raised to 2000; 3 give 4500; 5 give 7500, cut to
     * 6000.
     */
    private void send() {
        currentStep = steps.poll();
        renderStep(container, currentStep.highlights);
        if (autoAdvance) {
            int delay = (1500 * currentStep.highlights.length);
            if (delay < MIN_DELAY_MS) {
                delay = MIN_DELAY_MS;
            } else if (delay > MAX_DELAY_MS) {
                delay = MAX_DELAY_MS;
            }
            handler.sendEmptyMessageDelayed(1, delay);
        }
    }

    /**
     * Rebuilds the whole overlay for one step: copies of target views at their on-screen positions
     * and, for each highlight, its label view placed by gravity relative to the copy or to the
     * container edges.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void renderStep(RelativeLayout container, Highlight... highlights) {
        container.removeAllViews();
        int[] container_location = new int[2];
        container.getLocationOnScreen(container_location);
        // Each highlight gets the next id (first is 89599); its snapshot copies carry that id so
        // its label can anchor to them.
        int viewId = 89598;
        for (Highlight highlight : highlights) {
            viewId += 1;
            // Highlight without targets: the label is placed against the container's own edges.
            if (highlight.views == null || highlight.views.length == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                // Horizontal gravity bits: 1 centres, 5 aligns right, anything else aligns left.
                // The nonzero id passed as the rule value acts as true for the parent-alignment
                // rules.
                switch (highlight.gravity & 7) {
                    case 1:
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case 5:
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, viewId);
                        break;
                    default:
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, viewId);
                        break;
                }
                // Vertical gravity bits: 16 centres, 48 aligns top, anything else aligns bottom;
                // the default CENTER|BOTTOM (81) yields centred at the bottom.
                switch (highlight.gravity & 112) {
                    case 16:
                        params.addRule(RelativeLayout.CENTER_VERTICAL, viewId);
                        break;
                    case 48:
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, viewId);
                        break;
                    default:
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, viewId);
                        break;
                }
                View layoutView;
                if (highlight.customView != null) {
                    layoutView = highlight.customView;
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), highlight.layoutRes);
                    ImageView imageView = new ImageView(activity);
                    imageView.setImageBitmap(bitmap);
                    layoutView = imageView;
                }
                if (highlight.clickListener != null) {
                    layoutView.setOnClickListener(highlight.clickListener);
                }
                // Adding to the left/top margins and subtracting from the right/bottom ones moves
                // the view by the offset in the same direction, whichever edge it is anchored to.
                params.leftMargin += highlight.offsetX;
                params.rightMargin -= highlight.offsetX;
                params.topMargin += highlight.offsetY;
                params.bottomMargin -= highlight.offsetY;
                container.addView(layoutView, params);
            } else {
                View[] views = highlight.views;
                int[] locationOnScreen = new int[2];
                Rect rect = null;
                for (View v : views) {
                    if (v != null && v.getVisibility() == 0) {
                        v.getLocationOnScreen(locationOnScreen);
                        // Only the vertical position is made relative to the container; x stays a
                        // raw screen coordinate.
                        locationOnScreen[1] = locationOnScreen[1] - container_location[1];
                        int width = v.getMeasuredWidth();
                        int height = v.getMeasuredHeight();
                        // Views not yet measured are measured from their layout params so they
                        // still have a size to copy.
                        if (width <= 0 || height <= 0) {
                            ViewGroup.LayoutParams p = v.getLayoutParams();
                            v.measure(p.width, p.height);
                            width = v.getMeasuredWidth();
                            height = v.getMeasuredHeight();
                        }
                        if (width > 0 && height > 0) {
                            Bitmap bitmap;
                            // With snapshot on, the target's drawing cache is copied, or the view
                            // is drawn into a fresh bitmap when no cache is available, then the
                            // cache is switched off and released.
                            if (highlight.snapshot) {
                                v.setDrawingCacheEnabled(true);
                                v.buildDrawingCache();
                                Bitmap cache = v.getDrawingCache();
                                if (cache != null) {
                                    bitmap = Bitmap.createBitmap(cache);
                                } else {
                                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    v.draw(canvas);
                                }
                                v.setDrawingCacheEnabled(false);
                                v.destroyDrawingCache();
                                ImageView img = new ImageView(activity);
                                img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                img.setImageBitmap(bitmap);
                                img.setId(viewId);
                                if (highlight.background != null) {
            						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            						{
            							img.setBackground(highlight.background);
            						}
            						else
            						{
                                        img.setBackgroundDrawable(highlight.background);
            						}
                                }
                                if (highlight.clickListener != null) {
                                    img.setOnClickListener(highlight.clickListener);
                                }
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
                                lp.leftMargin = locationOnScreen[0];
                                lp.topMargin = locationOnScreen[1];
                                container.addView(img, lp);
                            }
                            // rect grows to the union of all visible targets of this highlight;
                            // the label is later positioned from its width and height.
                            if (rect == null) {
                                rect = new Rect(locationOnScreen[0], locationOnScreen[1], width + locationOnScreen[0], height + locationOnScreen[1]);
                            } else {
                                if (rect.left > locationOnScreen[0]) {
                                    rect.left = locationOnScreen[0];
                                }
                                if (rect.right < locationOnScreen[0] + width) {
                                    rect.right = locationOnScreen[0] + width;
                                }
                                if (rect.top > locationOnScreen[1]) {
                                    rect.top = locationOnScreen[1];
                                }
                                if (rect.bottom < locationOnScreen[1] + height) {
                                    rect.bottom = locationOnScreen[1] + height;
                                }
                            }
                        }
                    }
                }

                // rect stays null when no target was visible with a size, and then no label is
                // added.
                if (rect != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                    View layoutView;
                    int imgWidth;
                    int imgHeight;
                    if (highlight.customView != null) {
                        layoutView = highlight.customView;
                        layoutView.measure(-2, -2);
                        imgWidth = layoutView.getMeasuredWidth();
                        imgHeight = layoutView.getMeasuredHeight();
                    } else {
                        // The decoded bitmap's size is written into the params so the label keeps
                        // the image's own pixel size.
                        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), highlight.layoutRes);
                        imgHeight = bitmap.getHeight();
                        imgWidth = bitmap.getWidth();
                        ImageView imageView1 = new ImageView(activity);
                        layoutView = imageView1;
                        params.width = imgWidth;
                        params.height = imgHeight;
                        imageView1.setImageBitmap(bitmap);
                    }
                    // Horizontal placement against the anchor: case 1 centres on it (rect 200
                    // wide, image 100 gives a right margin of 50); case 5 starts at its right
                    // edge; the default right margin of rect width puts the label just left of it.
                    switch (highlight.gravity & 7) {
                        case 1:
                            params.rightMargin = rect.width() / 2 - imgWidth / 2;
                            params.addRule(RelativeLayout.ALIGN_RIGHT, viewId);
                            break;
                        case 5:
                            params.addRule(RelativeLayout.RIGHT_OF, viewId);
                            break;
                        default:
                            params.rightMargin = params.rightMargin + rect.width();
                            params.addRule(RelativeLayout.ALIGN_RIGHT, viewId);
                            break;
                    }
                    // Vertical placement: case 16 centres on the anchor; case 48 puts the label's
                    // bottom at the anchor's top; the default top margin of rect height puts it
                    // just below.
                    switch (highlight.gravity & 112) {
                        case 16:
                            params.topMargin = rect.height() / 2 - imgHeight / 2;
                            params.addRule(RelativeLayout.ALIGN_TOP, viewId);
                            break;
                        case 48:
                            params.bottomMargin = rect.height();
                            params.addRule(RelativeLayout.ALIGN_BOTTOM, viewId);
                            break;
                        default:
                            params.topMargin = rect.height();
                            params.addRule(RelativeLayout.ALIGN_TOP, viewId);
                            break;
                    }
                    params.leftMargin += highlight.offsetX;
                    params.rightMargin -= highlight.offsetX;
                    params.topMargin += highlight.offsetY;
                    params.bottomMargin -= highlight.offsetY;
                    container.addView(layoutView, params);
                }
            }
        }

        // A tap on the overlay advances or closes only for a cancelable step; pending auto-advance
        // messages are removed first so the next step is not skipped by a queued timer.
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentStep != null && currentStep.cancelable) {
                    if (steps.isEmpty()) {
                        dismiss();
                    } else {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(1);
                    }
                }
                // The step's own listener runs on every overlay tap, even when the step is not
                // cancelable.
                if (currentStep != null && currentStep.clickListener != null) {
                    currentStep.clickListener.onClick(v);
                }
            }
        });
    }
    public void setCallback(GuideDismissListener listener){
        this.callback = listener;
    }
    /**
     * Same advance as an overlay tap but without the cancelable check, for callers driving steps
     * themselves.
     */
    public void advanceOrDismiss() {
        if (steps.isEmpty()) {
            dismiss();
        } else {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Clearing the field makes a second call a no-op; the dialog's dismiss listener does the
     * message cleanup and callbacks.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = null;
    }

    /**
     * One queued screen: its highlights, whether taps may advance it, and an optional tap
     * listener.
     */
    private class GuideStep {
        private boolean cancelable = true;

        private Highlight[] highlights;
        private View.OnClickListener clickListener;

        public GuideStep(boolean cancelable, View.OnClickListener listener, Highlight[] highlights) {
            this.cancelable = cancelable;
            this.highlights = highlights;
            this.clickListener = listener;
        }
    }

    /**
     * One highlight: target views to copy, plus a label given as a drawable resource id or a ready
     * view, placed by gravity and offsets.
     */
    public static class Highlight {
        private static final int DEFAULT_GRAVITY = Gravity.CENTER | Gravity.BOTTOM;
        View[] views;
        int gravity = DEFAULT_GRAVITY;
        /**
         * When false, targets are not copied onto the overlay, though their bounds still place the
         * label.
         */
        boolean snapshot = true;
        View.OnClickListener clickListener;
        private int layoutRes;
        private View customView;
        private Drawable background;
        private int offsetX;
        private int offsetY;

        public Highlight(int layoutRes, int gravity, View... views) {
            this.views = views;
            this.gravity = gravity;
            this.layoutRes = layoutRes;
        }

        public Highlight(View layoutView, int gravity, View... views) {
            this.gravity = gravity;
            this.customView = layoutView;
            this.views = views;
        }

        public Highlight(View layoutView, View... views) {
            this(layoutView, DEFAULT_GRAVITY, views);
        }

        public Highlight(int layoutRes, View... views) {
            this(layoutRes, DEFAULT_GRAVITY, views);
        }

        public Highlight setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Sets gravity and offsets together; offsets shift the label after gravity places it.
         */
        public Highlight setGravityWithOffset(int gravity, int gravityOffsetX, int gravityOffsetY) {
            this.gravity = gravity;
            this.offsetX = gravityOffsetX;
            this.offsetY = gravityOffsetY;
            return this;
        }

        public Highlight setOffset(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Highlight setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Highlight setSnapshot(boolean snapshot) {
            this.snapshot = snapshot;
            return this;
        }

        public Highlight setOnClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }
    }

    public interface GuideDismissListener{
        void onGuideDismissed();
    }
}
