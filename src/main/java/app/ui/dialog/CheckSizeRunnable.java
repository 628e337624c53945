/*
 * Polls the block sheet until it has a height. Once getHeight is positive, it stores the height
 * and reruns buildLayout; otherwise it posts a fresh copy of itself after the sheet's slide
 * duration.
 */
package app.ui.dialog;

import com.tellaria.Application;
import com.tellaria.R;

public final class CheckSizeRunnable implements Runnable {
    public final BlockUserDialog owner;

    public CheckSizeRunnable(BlockUserDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.measureHeight() > 0) {
            this.owner.clearPending();
            this.owner.applySize(this.owner.measureHeight());
            this.owner.buildLayout();
        } else {
            Application.postDelayed(new CheckSizeRunnable(this.owner), this.owner.getContext().getResources().getInteger(R.integer.bottom_sheet_slide_duration));
        }
    }
}
