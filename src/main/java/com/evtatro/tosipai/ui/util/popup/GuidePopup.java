/*
 * Shows a top-anchored popup that steps through an array of tip strings, one per click on its
 * button. The constructor stores the tips and builds the views and PopupWindow at once; showAtTop
 * displays it, and onClick moves the shared index current forward while updating the text and the
 * button label. The label reads "下一步" until the last tip is shown, then "知道了", and a click on that
 * last tip dismisses the popup.
 */
package com.evtatro.tosipai.ui.util.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.common.utils.DensityUtil;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.base.BaseActivity;

public class GuidePopup implements View.OnClickListener {
	private View contentView;
	private PopupWindow popupWindow;

	private TextView contentText;
	private TextView nextButton;

	private String[] tips = null;
	/**
	 * Index into tips of the text on screen, from 0 up to tips.length - 1; dismiss() leaves it
	 * unchanged.
	 */
	private int current = 0;
	private Activity activity;

	public GuidePopup(BaseActivity activity, String[] tips) {
		this.activity = activity;
		this.tips = tips;
		initView(activity);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void initView(Activity activity) {

		contentView = LayoutInflater.from(activity).inflate(R.layout.pop_chat_layout, null);
		// Margins below are multiples of the value dip2px returns for 1.
		int marginN = DensityUtil.dip2px(activity, 1);

		LinearLayout rootLayout = contentView.findViewById(R.id.root_bg);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The top margin is 72 units on Lollipop and later and 92 units before it.
		if (isAboveLollipop()) {
			layoutParams.setMargins(16 * marginN, 72 * marginN, 16 * marginN, 0);
		} else {
			layoutParams.setMargins(16 * marginN, 92 * marginN, 16 * marginN, 0);
		}

		rootLayout.setLayoutParams(layoutParams);

		contentText = contentView.findViewById(R.id.tv_pop_content);
		// tips needs at least one entry, since the first is shown as soon as the view is built.
		contentText.setText(tips[0]);

		nextButton = contentView.findViewById(R.id.tv_next);
		// With a single tip the first label is already the final one, so one click closes the
		// popup.
		if (tips.length == 1) {
			nextButton.setText("知道了");
		} else {
			nextButton.setText("下一步");
		}

		nextButton.setOnClickListener(this);

		View elevationView = contentView.findViewById(R.id.root_bg);
		// The native call exists only from Lollipop, which the TargetApi annotation covers; older
		// versions go through ViewCompat.
		if (isAboveLollipop()) {
			elevationView.setElevation(16f * 2);
		} else {
			ViewCompat.setElevation(elevationView, 16f * 2);
		}

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Touches outside do not close the popup and it takes no focus, so it closes through the
		// button path or dismiss().
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.setAnimationStyle(R.style.anim_menu_tips);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}


	/**
	 * 顶部显示
	 */
	public void showAtTop(View view) {

		// The constructor always builds the window, so this rebuild runs only if popupWindow has
		// been set to null.
		if (popupWindow == null) {
			initView(activity);
		}

		// Horizontally centred, offset 10 px down from the top of the window holding view.
		popupWindow.showAtLocation(view, Gravity.TOP, 0, 10);

	}

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popupWindow == null ? false : popupWindow.isShowing();
	}


	public boolean isAboveLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@Override
	public void onClick(View v) {
		// With three tips, the first click moves current to 1 (label "下一步"), the second to 2
		// (label "知道了"), and the third dismisses.
		if (current < (tips.length - 1)) {
			current++;
			contentText.setText(tips[current]);
			if (current == tips.length - 1) {
				nextButton.setText("知道了");
			} else {
				nextButton.setText("下一步");
			}
		} else {
			dismiss();
		}
	}


}
