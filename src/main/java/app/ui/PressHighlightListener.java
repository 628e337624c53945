/*
 * Detects touch-down on a chat header's back or more icon and plays a delayed press highlight
 * before reporting the tap. onDown casts this listener to HeaderPressListener, so only that
 * subclass may use it, or the cast fails. The header is marked pressed at once, and a runnable
 * posted after the system pressed-state duration plays the click sound and unpresses it. It then
 * calls the header's listener with true for back or false for more.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tellaria.Application;

import app.ui.cards.ChatHeaderView;
import app.ui.cards.TopBar;

public abstract class PressHighlightListener extends GestureDetector.SimpleOnGestureListener {
	public Runnable pendingRunnable;

	@Override
	public boolean onDown(final MotionEvent e) {
		HeaderPressListener self = (HeaderPressListener) this;

		int intX = (int) e.getX();
		int intY = (int) e.getY();
		// 1: back icon, 2: more icon, -1: outside both
		final int positionIndex = ChatHeaderView.backIcon.getBounds().contains(intX, intY)
				? 1
				: (!self.header.moreHidden &&
						ChatHeaderView.moreIcon.getBounds().contains(intX, intY)
						? 2
						: -1);

		if (positionIndex != -1) {
			float x = e.getX();
			float y = e.getY();

			Drawable d = self.header.getForeground();
			if (d != null) {
				// Moves the foreground ripple to the touch point so the highlight starts where the
				// finger landed.
				d.setHotspot(x, y);
			}

			self.header.setPressed(true);
			pendingRunnable = new Runnable() {
				@Override
				public void run() {
					// Clears the field only while it still refers to this runnable, so a newer
					// pending press is left in place.
					if (this == pendingRunnable) {
						pendingRunnable = null;
					}

					self.header.playSoundEffect(0);
					self.header.setPressed(false);

					PressHighlightListener owner = PressHighlightListener.this;
					int zoneCopy = positionIndex;
					TopBar.ActionListener k = ((HeaderPressListener) owner).header.listener;
					if (k != null) {
						// Zones other than 1 and 2 cannot reach here, because onDown posts the
						// runnable only when the zone is not -1.
						switch (zoneCopy) {
							case 1:
								k.onChange(true);
								break;
							case 2:
								k.onChange(false);
								break;
						}

					}

				}
			};
			Application.postDelayed(pendingRunnable, ViewConfiguration.getPressedStateDuration());

			return true;
		} else {
			return super.onSingleTapUp(e);
		}
	}

}
