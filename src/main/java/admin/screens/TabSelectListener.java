/*
 * Page-change listener that forwards a selected page index to the launch screen's pager, and does
 * nothing while that pager is still null.
 */
package admin.screens;

import app.ui.cards.PagerView;

public final class TabSelectListener implements PagerView.PageChangeListener {
	public final AdminLaunchScreen screen;

	@Override
	public final void onPageSelected(int i) {
		b.q.a.b_2 pager = this.screen.pager;
		if (pager != null) {
			// scroll smoothly to the selected page
			pager.w = false;
			pager.x(i, true, false, 0);
		}
	}

	public TabSelectListener(AdminLaunchScreen adminLaunchScreen) {
		this.screen = adminLaunchScreen;
	}
}
