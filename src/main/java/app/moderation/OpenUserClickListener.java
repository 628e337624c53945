/*
 * Checks the typed user id and starts the lookup: an id of zero or below shows a toast, and any
 * other id calls reloadActivity on the screen and queues a UserLoadTask on RequestManager's queue.
 */
package app.moderation;

import android.view.View;
import android.widget.Toast;

import app.core.AppUtils;
import app.ui.cards.CounterEditText;
import app.requests.RequestManager;

public final class OpenUserClickListener implements View.OnClickListener {
    public final ModerationSearchScreen screen;
    public final CounterEditText input;

    public OpenUserClickListener(ModerationSearchScreen screen, CounterEditText input) {
        this.screen = screen;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        final ModerationSearchScreen screen = this.screen;
        final long userId = AppUtils.parseLong(this.input.getTextString());
        if (0L >= userId) {
            Toast.makeText(screen.context, "Неверный id", 0).show();
        } else {
            // reloadActivity runs before the task is queued; UserResultTask later calls
            // detachActivity on the same screen.
            screen.reloadActivity();
            RequestManager.getInstance().queue.post(new UserLoadTask(screen, userId));
        }
    }
}
