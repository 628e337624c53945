/*
 * Page-change listener that keeps FaceEditorScreen's pager on the selected page. When the pager
 * exists, it sets w to false and calls x(position, true, false, 0); when it is null, nothing
 * happens.
 */
package app.screens;

import app.ui.cards.PagerView;

public final class PagerPageListener implements PagerView.PageChangeListener {
    public final FaceEditorScreen screen;

    @Override
    public final void onPageSelected(int position) {
        final FaceEditorScreen activity = screen;

        b.q.a.b_2 pager = activity.pager;

        if (pager != null) {
            pager.w = false;
            pager.x(position, true, false, 0);
        }
    }

    public PagerPageListener(FaceEditorScreen screen) {
        this.screen = screen;
    }
}
