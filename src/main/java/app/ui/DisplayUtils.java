/*
 * Static display helpers that read the night-mode bits of the app configuration, set a window's
 * brightness, and decide whether animations should run.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.tellaria.Application;

import app.base.BaseActivity;

public class DisplayUtils {
	public static Boolean cachedFlag;

	public static boolean isDarkMode() {
		// Masks out the night bits of uiMode first, because uiMode also holds the UI mode type in
		// other bits.
		return ((Application.context.getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK)
				== Configuration.UI_MODE_NIGHT_YES);
	}
	public static boolean setWindowBrightness(BaseActivity activity, float value) {
		if (activity == null) {
			return false;
		}
		Window window = activity.getWindow();
		if (window == null) {
			return false;
		}
		try {
			WindowManager.LayoutParams attributes = window.getAttributes();
			// Skips setAttributes when the value is already applied, and still reports success.
			if (attributes.screenBrightness == value) {
				return true;
			}
			attributes.screenBrightness = value;
			window.setAttributes(attributes);
		} catch (Throwable th) {
			Application.logError(th);
			return false;
		}
		return true;
	}

	public static boolean isAnimationEnabled() {
		int apiLevel = Build.VERSION.SDK_INT;
		// Only API levels 26 and 27 are checked; on any other level this always returns true.
		if (apiLevel < 26 || apiLevel >= 28) {
			return true;
		}
		boolean animEnabled = true;
		PowerManager powerManager
				= (PowerManager)Application.context.getSystemService(Context.POWER_SERVICE);
		if (powerManager != null && powerManager.isPowerSaveMode()) {
			animEnabled = false;
		} else {
			// A missing setting falls back to 1.0, so animations stay on; a scale of 0, which
			// turns animations off in the system settings, disables them here.
			float scaleValue = Settings.Global.getFloat(
					Application.context.getContentResolver(),
					Settings.Global.ANIMATOR_DURATION_SCALE,
					1.0f);
			if (scaleValue <= 0.0f) {
				animEnabled = false;
			}
		}
		return animEnabled;
	}

}
