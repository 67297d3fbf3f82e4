package com.evtatro.tosipai.ui.util;

import android.animation.PropertyValuesHolder;

/**
 * 辅助创建 {@link PropertyValuesHolder} 的类.
 * 
 */
public class PropertyValuesFactory {

	private PropertyValuesFactory() {}

	/**
	 * {@link View#setRotation(float)}
	 */
	public static final String ROTATION = "rotation";

	/**
	 * {@link View#setTranslationX(float)}
	 */
	public static final String TRANSLATION_X = "translationX";

	/**
	 * {@link View#setTranslationY(float)}
	 */
	public static final String TRANSLATION_Y = "translationY";

	/**
	 * {@link View#setScaleX(float)}
	 */
	public static final String SCALE_X = "scaleX";

	/**
	 * {@link View#setScaleY(float)}
	 */
	public static final String SCALE_Y = "scaleY";

	/**
	 * 创建 以 rotation 为名的 {@link PropertyValuesHolder}.
	 * 
	 * @see View#setRotation(float)
	 */
	public static PropertyValuesHolder rotation(final float... values) {
		return PropertyValuesHolder.ofFloat(ROTATION, values);
	}

	/**
	 * 创建 以 translationX 为名的 {@link PropertyValuesHolder}.
	 * 
	 * @see View#setTranslationX(float)
	 */
	public static PropertyValuesHolder translationX(final float... values) {
		return PropertyValuesHolder.ofFloat(TRANSLATION_X, values);
	}

	/**
	 * 创建 以 translationY 为名的 {@link PropertyValuesHolder}.
	 * 
	 * @see View#setTranslationY(float)
	 */
	public static PropertyValuesHolder translationY(final float... values) {
		return PropertyValuesHolder.ofFloat(TRANSLATION_Y, values);
	}

	/**
	 * 创建 以 scaleX 为名的 {@link PropertyValuesHolder}.
	 * 
	 * @see View#setScaleX(float)
	 */
	public static PropertyValuesHolder scaleX(final float... values) {
		return PropertyValuesHolder.ofFloat(SCALE_X, values);
	}

	/**
	 * 创建 以 scaleY 为名的 {@link PropertyValuesHolder}.
	 * 
	 * @see View#setScaleY(float)
	 */
	public static PropertyValuesHolder scaleY(final float... values) {
		return PropertyValuesHolder.ofFloat(SCALE_Y, values);
	}
}
