/*
 * Moves the moderation pager to the position fixed at construction; the pager's callback then
 * re-highlights the labels and saves that position.
 */
package app.moderation;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final ModerationScreen screen;
    public final int position;

    public TabClickListener(ModerationScreen screen, int position) {
        this.screen = screen;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.screen.tabPager.setCurrentItem(this.position);
    }
}
