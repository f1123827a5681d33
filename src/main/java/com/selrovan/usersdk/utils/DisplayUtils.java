/*
 * Turns screen fractions or fixed dp sizes into pixel LayoutParams for dialog content.
 */
package com.selrovan.usersdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * 按屏幕比例计算对话框内容的大小
 */
public class DisplayUtils {
	public static ViewGroup.LayoutParams getLayoutParams(Context context, double widthRatio, double heightRatio) {
		return getLayoutParams(context, widthRatio, heightRatio, 0, 0);
	}

	/**
	 * 固定宽度或高度（dp）大于0时代替对应的比例
	 */
	public static ViewGroup.LayoutParams getLayoutParams(Context context, double widthRatio, double heightRatio,
			int fixedWidthDp, int fixedHeightDp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Each side is chosen on its own: a fixed dp above 0 times density wins, else the ratio of
		// that screen side, truncated. At density 2, 300 dp gives 600 px; with no fixed width, 0.8
		// of 1080 px gives 864.
		int width = fixedWidthDp > 0 ? (int) (fixedWidthDp * metrics.density) : (int) (metrics.widthPixels * widthRatio);
		int height = fixedHeightDp > 0 ? (int) (fixedHeightDp * metrics.density) : (int) (metrics.heightPixels * heightRatio);
		return new ViewGroup.LayoutParams(width, height);
	}
}
