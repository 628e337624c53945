/*
 * Scrolls down just far enough that the anchor's bottom plus offset comes into view, and never
 * scrolls up.
 */
package app.ui.cards;

import android.view.View;
import android.widget.ScrollView;

public final class ScrollToBottomRunnable implements Runnable {
	
	public final NoOverlayScrollView scrollView;
	public final View anchor;
	public final int offset;

	@Override
	public final void run() {
		ScrollView scrollView = this.scrollView;
		View anchor = this.anchor;
		int offset = this.offset;
		int scrollY = scrollView.getScrollY();
		// An anchor bottom of 900, a view height of 600 and an offset of 20 give 320, so from a
		// scrollY of 100 it smooth-scrolls to 320.
		int y = ((anchor.getBottom() - scrollView.getMeasuredHeight()) + offset);
		if (scrollY < y) {
			scrollView.smoothScrollTo(0, y);
		}
	}

	public ScrollToBottomRunnable(NoOverlayScrollView scrollView, View anchor, int offset) {
		this.scrollView = scrollView;
		this.anchor = anchor;
		this.offset = offset;
    }
}
