/*
 * Click listener that passes its fixed construction-time index to the pager's current callback,
 * and does nothing while no callback is set.
 */
package app.ui.cards;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    private final PagerView owner;
    private final int index;

    public OptionClickListener(PagerView pagerView, int i) {
        this.owner = pagerView;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        PagerView.PageChangeListener callback = this.owner.callback;
        if (callback != null) {
            callback.onPageSelected(this.index);
        }
    }
}
