/*
 * Builds a sliding sheet for editing a post's text: a title, a length-limited text field and a
 * save button, stacked in a FormLayout. InputUpdateListener dims the save button whenever the
 * field reports an invalid length. SaveClickListener saves only when the post field has been set.
 * PollRunnable waits for the sheet to be laid out, then uses getCount, reset, apply and refresh to
 * open it fully and raise the keyboard.
 */
package d.y0.postedit;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.chat.items.Post;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.CounterEditText;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.RoundRectDrawable;
import app.ui.dialog.SlidingDialog;
import app.layout.LayoutFactory;

public class EditPostDialog extends SlidingDialog{
	public final CounterEditText input;
	public Post post;

	public EditPostDialog(Context context) {
		super(context);
		FormLayout layout = new FormLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = Dimens.PADDING;
		int paddingV = Dimens.PADDING_V;
		layout.setPadding(padding, paddingV, padding, paddingV);
		ChildView title = new ChildView(context);
		title.setText(R.string.post_edit);
		title.applyStyle();
		title.setTextColor(ThemeManager.getInstance().primaryColor);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setPadding(Dimens.SMALL, 0, 0, 0);
		// -1 and -2 are the values of the platform's MATCH_PARENT and WRAP_CONTENT.
		layout.addView(title, new FormLayout.LayoutParams(-1, Dimens.ROW_HEIGHT));
		this.input = new CounterEditText(context);
		// These limits feed isLengthValid, which drives both the save button's dimming and the
		// save check.
		this.input.setMaxLength(220);
		this.input.setMinLength(12);
		int fieldPadding = Dimens.FIELD_PADDING;
		this.input.setPadding(fieldPadding, padding, fieldPadding, padding);
		this.input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		this.input.setBackground(new RoundRectDrawable(ThemeManager.getInstance().borderColor, Dimens.MEDIUM));
		this.input.setTextColor(ThemeManager.getInstance().primaryColor);
		layout.addView(this.input, new FormLayout.LayoutParams(-1, -2));
		DimmableButton saveButton = new DimmableButton(context);
		saveButton.setText(R.string.save);
		saveButton.setOnClickListener(new SaveClickListener(this));
		layout.addView(saveButton, new FormLayout.LayoutParams(-1, Dimens.BUTTON_HEIGHT, 0, Dimens.MEDIUM, 0, 0));
		// This listener is attached last because it needs both the input and the save button to
		// exist.
		this.input.setOnUpdateValue(new InputUpdateListener(this, saveButton));
		setContentView(layout);
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden while the input is still attached to the dialog's window, before
		// super.dismiss tears it down.
		LayoutFactory.hideKeyboard(this.input);
		super.dismiss();
	}

	/** The sheet's laid-out height; 0 until the shown dialog has been laid out. */
	public int getCount() {
		return sheetView.getHeight();
	}

	/** Stops a slide that is still running. */
	public void reset() {
		slideAnimator.cancel();
	}

	/** Puts the sheet (of the given height) fully open, with the dim area fully shown. */
	public void apply(int height) {
		if (height <= 0)
			return;
		// Translation 0 is the sheet's resting place. PollRunnable calls reset first so an
		// unfinished slide does not move the sheet away again afterwards.
		sheetView.setTranslationY(0);
		container.setAlpha(1f);
	}

	/** Puts the caret after the refilled text. */
	public void refresh() {
		input.setSelection(input.length());
	}
}
