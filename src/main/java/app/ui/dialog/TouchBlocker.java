/*
 * A single shared listener; any view it is set on swallows all of its touches, so none are passed
 * on.
 */
package app.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {
	public static final TouchBlocker instance = new TouchBlocker();

	// Consumes every touch event.
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		int i = ActionDialog.flags;
		return true;
	}
}
