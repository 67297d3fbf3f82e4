/*
 * Keeps each page in place against the pager's horizontal scroll; only pages left of centre
 * (position below 0) slide vertically, and all others stay at Y 0.
 */
package com.evtatro.tosipai.widget.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class StackTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		page.setTranslationX(page.getWidth() * -position);

		if (position < 0)
			page.setTranslationY(page.getHeight() * position);
		else
			page.setTranslationY(0);
	}

}
