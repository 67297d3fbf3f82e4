/*
 * Wraps an inflated layout that holds an avatar image and a VIP label. It exposes the image for
 * callers to fill and toggles the label on or off. Every constructor runs init, so both views are
 * found before setVipVisible can be called.
 */
package com.evtatro.tosipai.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtatro.tosipai.R;

public class CircleAvatarView extends FrameLayout {

    private ImageView avatarImage;
    private TextView tvVip;

    public CircleAvatarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CircleAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.avatar_fm_layout, this);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        tvVip = (TextView) findViewById(R.id.tv_vip);
    }

    public ImageView getIv_avatar() {
        return avatarImage;
    }

    public void setVipVisible(boolean isVip) {
        if (isVip) {
            // setPadding takes raw pixels, so this 5-pixel inset does not scale with screen
            // density.
            avatarImage.setPadding(5, 5, 5, 5);
            tvVip.setVisibility(View.VISIBLE);
        } else {
            // Resetting to zero removes the inset when a view switches from VIP back to normal.
            avatarImage.setPadding(0, 0, 0, 0);
            tvVip.setVisibility(View.GONE);
        }
    }

}
