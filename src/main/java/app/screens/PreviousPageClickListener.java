/*
 * Moves StartScreen's pager back one page. On the first page, index 0, the computed index is -1
 * and the click does nothing.
 */
package app.screens;

import android.view.View;

public final class PreviousPageClickListener implements View.OnClickListener {
    public final StartScreen pager;

    public PreviousPageClickListener(StartScreen pager) {
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        StartScreen screen = this.pager;
        int previousPage = screen.pager.getCurrentItem() - 1;
        if (previousPage >= 0) {
            screen.pager.setCurrentItem(previousPage);
        }
    }
}
