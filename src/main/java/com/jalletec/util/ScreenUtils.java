/*
 * Reads the status bar height from the platform's "status_bar_height" dimension, looked up by name
 * at run time.
 */
package com.jalletec.util;

import android.app.Activity;
import android.content.res.Resources;

public final class ScreenUtils {

	/**
	 * The status bar's height in pixels, from the system's dimension; 0 when it is unknown.
	 */
	public static int getTopBarHeight(Activity activity) {
		Resources resources = activity.getResources();
		// getIdentifier gives 0 when no such resource exists.
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}
}
