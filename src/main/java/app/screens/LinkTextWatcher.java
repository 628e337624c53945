/*
 * Runs after each sanitized edit of the link field. A valid-length text queues ReadFlagTask and
 * marks the screen as waiting for a check, and the screen state is refreshed either way.
 */
package app.screens;

import app.tasks.ReadFlagTask;
import app.tasks.TaskManager;
import app.ui.UsernameSanitizer;
import app.ui.cards.CounterEditText;

public class LinkTextWatcher extends UsernameSanitizer {
    public final LinkScreen screen;

    public LinkTextWatcher(final LinkScreen screen, final CounterEditText inputField) {
        super(inputField);
        this.screen = screen;
    }

    @Override
    public void sanitize() {
        super.sanitize();

        // A text of invalid length queues nothing and leaves edited as it was.
        if (screen.linkField.isLengthValid()) {
            TaskManager.getInstance();
            TaskManager.queue.post(new ReadFlagTask(screen.linkField.getTextString()));
            screen.edited = true;
        }

        screen.updateState();
    }
}
