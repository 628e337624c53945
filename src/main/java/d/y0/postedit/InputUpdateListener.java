/*
 * After each text update, re-checks the field's length rule and dims or undims the save button to
 * match. The button's look therefore follows the current text on every change.
 */
package d.y0.postedit;

import app.ui.cards.CounterEditText;
import app.ui.cards.DimmableButton;

public final class InputUpdateListener implements CounterEditText.UpdateListener{
	public final EditPostDialog dialog;
	public final DimmableButton saveButton;

	public InputUpdateListener(EditPostDialog dialog, DimmableButton saveButton) {
		this.dialog = dialog;
		this.saveButton = saveButton;
	}

	@Override
	public final void onUpdate() {
		EditPostDialog dialog = this.dialog;
		DimmableButton saveButton = this.saveButton;
		if (dialog.input.isLengthValid()) {
			saveButton.undim();
		} else {
			saveButton.dim();
		}

	}
}
