/*
 * A one-row comment composer: a CounterEditText takes the width and an OutlineView send button
 * sits at the bottom end. Each edit checks the send toggle only while the text is non-empty, and
 * clicks on the button go to SendCommentClickListener unless setOnClickListener replaces it.
 * postId and replyToCommentId are only stored here.
 */
package app.ui.cards;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.tellaria.R;

import app.core.Dimens;
import app.controller.ThemeManager;
import app.drawables.SelectionRingDrawable;
import app.drawables.ToggleDrawable;

public class CommentInputView extends FormLayout {

	public long postId;
	public long replyToCommentId;

	public final SelectionRingDrawable background = new SelectionRingDrawable();
	public final ToggleDrawable sendButton = new ToggleDrawable();
	public final CounterEditText inputField;
	public final OutlineView submitButton;

	public CommentInputView(Context c) {
		super(c);

		// The button's width and height and the row's minimum height all come from
		// ToggleDrawable.thumbPadding.
		int sendButtonHeight = ToggleDrawable.thumbPadding;
		setMinimumHeight(sendButtonHeight);
		setOrientation(HORIZONTAL);

		setBackground(background);

		sendButton.activate();

		if (!background.selected) {
			background.selected = true;
		}

		background.setOffset(0);

		inputField = new CounterEditText(c);
		inputField.editListener = new CounterEditText.EditListener() {
			@Override
			public void onTextEdited() {
                CharSequence str = inputField.getTextString();
                // Typing "a" checks the toggle; deleting the last character unchecks it.
                sendButton.setChecked(str.length() > 0);
			}

			@Override
			public void onPaste() {
				// A paste also changes the text, and onTextEdited updates the toggle for it.
			}
        };
		inputField.setHint(R.string.comment);
		inputField.setMaxLines(4);

		inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		inputField.setGravity(Gravity.CENTER_VERTICAL);

		// Input is capped at 1000 characters and shows at most 4 lines.
		inputField.setMaxLength(1000);
		inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		// Keeps the field's existing input type bits and adds sentence capitals and multi-line
		// input.
		inputField.setInputType(inputField.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		addView(inputField, new FormLayout.LayoutParams(-1, -2, 1f, Dimens.horizontalMargin, Dimens.verticalMargin, Dimens.horizontalMargin, Dimens.verticalMargin));

		submitButton = new OutlineView(c);
		submitButton.setOnClickListener(new SendCommentClickListener(this));
		submitButton.setBackground(ThemeManager.getInstance().applyRipple(sendButton, ThemeManager.getInstance().iconTint));
		addView(submitButton, new FormLayout.LayoutParams(sendButtonHeight, sendButtonHeight, Gravity.BOTTOM | Gravity.END));
	}

	@Override
	public void clearFocus() {
		// The keyboard is hidden before the normal focus clearing.
		inputField.setKeyboardVisible(false);
		super.clearFocus();
	}

	public String getText() {
		return inputField.getTextString();
	}

	public void setHint(int hint) {
		inputField.setHint(hint);
	}

	@Override
	public void setOnClickListener(View.OnClickListener onClick) {
		// Clicks go to the submit button and replace SendCommentClickListener; the container itself gets
		// no listener.
		submitButton.setOnClickListener(onClick);
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public void setReplyName(String name) {
        String content = getText();

		// Prefixes "name, " unless the text already starts with the name: "Ann" with "hi" gives
		// "Ann, hi", and a second call with "Ann" changes nothing.
		if (!content.startsWith(name)) {
			inputField.getText().insert(0, name + ", ");
		}
	}

	public void setReplyToCommentId(long replyToCommentId) {
		this.replyToCommentId = replyToCommentId;
	}


}
