/*
 * Fades each ViewPager page as it moves off centre: opacity is 1 minus the distance from position
 * 0, and the page is shifted by its own width and height.
 */
package com.evtatro.tosipai.widget.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View page, float position) {
		if (0f <= position && position <= 1f) {
			page.setAlpha(1 - position);
		} else if (-1f < position && position < 0f) {
			page.setAlpha(position + 1f);
		} else {
			page.setAlpha(0);
		}
		
		// Multiplying the width by -position cancels the pager's horizontal scroll, and the
		// vertical term slides the page by its own height instead.
		page.setTranslationX(page.getWidth() * -position);
		page.setTranslationY(page.getHeight() * position);
	}
}
