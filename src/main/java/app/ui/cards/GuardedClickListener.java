package app.ui.cards;

import android.view.View;

/**
 * Wraps a click listener so it is only invoked while the target
 * {@link DimmableButton} is not dimmed.
 */
public final class GuardedClickListener implements View.OnClickListener {
    public final DimmableButton guard;
    public final View.OnClickListener listener;

    public GuardedClickListener(DimmableButton guard, View.OnClickListener listener) {
        this.guard = guard;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // dimmed is read at click time, so dimming after creation blocks clicks. A null listener
        // is ignored.
        if (!this.guard.dimmed && this.listener != null) {
            this.listener.onClick(v);
        }
    }
}
