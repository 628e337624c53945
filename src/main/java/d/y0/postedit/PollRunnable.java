/*
 * Waits for the edit dialog's sheet to have a height, posting a new copy of itself every
 * ActionDialog.POLL_DELAY until then. Once the sheet is laid out, it stops any slide, opens the
 * sheet fully, moves the caret to the end and shows the keyboard. If the sheet never gets a
 * height, polling goes on.
 */
package d.y0.postedit;

import com.tellaria.Application;

import app.ui.dialog.ActionDialog;

public final class PollRunnable implements Runnable{
	public final EditPostDialog dialog;

	public PollRunnable(EditPostDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		EditPostDialog dialog = this.dialog;
		if (dialog.getCount() > 0) {
			dialog.reset();
			dialog.apply(dialog.getCount());
			dialog.refresh();
			dialog.input.setKeyboardVisible(true);
		} else {
			Application.postDelayed(new PollRunnable(dialog), ActionDialog.POLL_DELAY);
		}
	}
}
