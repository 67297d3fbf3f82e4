package com.evtatro.tosipai.widget.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutTransformer implements ViewPager.PageTransformer {

	private static final float minScale = 0.9f;

	@Override
	public void transformPage(View page, float position) {

		int pageWidth = page.getWidth();
		int pageHeight = page.getHeight();

		if (0f <= position && position <= 1f) {

			page.setAlpha(1 - position);
			page.setScaleX(1f);
			page.setScaleY(1f);

		} else if (-1f < position && position < 0f) { // (-1,0)

			// Modify the default slide transition to shrink the page as well
			float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
			// Scale is 1 - |position| but never below minScale; from position -0.1 on it stays
			// 0.9, giving margins of 5% of height and width.
			float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			float horzMargin = pageWidth * (1 - scaleFactor) / 2;

			if (position < 0) {
				page.setTranslationX(horzMargin - vertMargin / 2);
			} else {
				page.setTranslationX(-horzMargin + vertMargin / 2);
			}

			// Scale the page down (between minScale and 1)
			page.setScaleX(scaleFactor);
			page.setScaleY(scaleFactor);

			// Fade the page relative to its position.
			page.setAlpha(position + 1f);

		} else {

			page.setAlpha(0);
		}

		// Applied after the branches for every position: cancel the sideways slide and move by the
		// same fraction of height.
		page.setTranslationX(page.getWidth() * -position);
		page.setTranslationY(page.getHeight() * position);
	}
}
