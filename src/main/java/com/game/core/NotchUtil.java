/*
 * Reads the top display-cutout inset of an activity's window, and hasNotchInScreen treats any
 * positive inset as a notch; also reports the data partition's total size in bytes as a string.
 */
package com.game.core;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class NotchUtil {

	public static boolean hasNotchInScreen(Activity activity) {
		return getNotchHeight(activity) > 0;
	}

	public static int getNotchHeight(Activity activity) {
		// DisplayCutout exists only from API 28, so older devices always report 0.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return 0;
		}
		// The root insets are null until the decor view is attached, which also yields 0.
		WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
		DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
		return cutout == null ? 0 : cutout.getSafeInsetTop();
	}

	public static String getTotalInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Total bytes are block count times block size, for example 100 blocks of 4096 give
		// "409600".
		return String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
	}
}
