/*
 * Form screen where an admin types a numeric user id and a comment, with a preview row showing the
 * matching profile's name and sticker. Each change of the id field calls refreshPreview, which
 * looks the id up in UserDatabase, and EVENT_USER_UPDATED for that same id redraws the preview
 * when the profile changes. showConfirmDialog opens a yes/no dialog whose callback is a
 * ModerActionListener holding this screen. The adminUserAdded event then detaches the activity and
 * either closes the screen or shows an error toast. Both observers are registered in
 * onContentReady and removed again in onPostStart.
 */
package admin.screens;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.ui.cards.ChildView;
import app.ui.cards.CounterEditText;
import app.ui.cards.FormLayout;
import app.ui.cards.RoundRectDrawable;
import app.ui.cards.StickerView;
import app.ui.cards.TopBar;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.ui.dialog.DialogBuilder;
import app.header.SpacerView;
import app.chat.items.Profile;
import app.util.Helpers;

/**
 * admin console, add user
 */
public class AdminAddUserScreen extends AdminModerBaseScreen implements EventBus.EventObserver {
	/**
	 * Numeric id input; its text is the only source getSelectedUserId reads, so the preview and
	 * any submit follow whatever is typed here.
	 */
	public CounterEditText userIdField;
	public CounterEditText commentField;
	public ChildView nameView;
	public StickerView stickerView;
	/**
	 * Horizontal row holding stickerView and nameView; it is hidden through its alpha rather than
	 * removed, so its layout space stays reserved.
	 */
	public FormLayout previewRow;

	/**
	 * adminUserAdded closes the screen after a submit, and EVENT_USER_UPDATED redraws the preview. No
	 * load is started here.
	 */
	@Override
	public void onContentReady() {
		EventBus.getInstance().register(this, EventBus.adminUserAdded);
		EventBus.getInstance().register(this, EventBus.EVENT_USER_UPDATED);
	}

	public final void showConfirmDialog() {

		DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(this.context, R.drawable.ic_add);
		builder.setMessage(R.string.admin_add_user_confirm);
		builder.setButtons(R.string.yes, R.string.not);
		builder.callback = new ModerActionListener(this);
		builder.show();

	}

	/**
	 * Reads the field text on every call, with no cached value; refreshPreview and the
	 * EVENT_USER_UPDATED check treat a result of 0 as no user chosen.
	 */
	public final long getSelectedUserId() {
		return AppUtils.parseLong(userIdField.getTextString());
	}

	public final void refreshPreview() {
		long id = getSelectedUserId();
		// With id 0 the name shows an ellipsis, the sticker gets a fixed placeholder value and the
		// surface color, and the row goes fully transparent while keeping its size.
		if (id == 0) {
			this.nameView.setText("...");
			this.stickerView.setSticker("6;1;");
			this.stickerView.setColor(ThemeManager.getInstance().surface);
			this.previewRow.setAlpha(0f);
		} else {
			// For a nonzero id, for example 42, the profile for 42 is fetched and its title and
			// sticker are drawn at full opacity.
			Profile profile = UserDatabase.getInstance().getUserOrPlaceholder(id);
			this.nameView.setText(profile.getTitle());
			this.stickerView.setSticker(profile);
			this.previewRow.setAlpha(1f);
		}
	}

	@Override
	public void onEvent(final int event, Object... args) {

		// The cast unboxes args[0], so this event must carry the id as a Long; updates for any
		// other id than the one currently typed are ignored.
		if (event == EventBus.EVENT_USER_UPDATED && getSelectedUserId() == (long) args[0]) {

			refreshPreview();

		} else if (event == EventBus.adminUserAdded) {

			// detachActivity runs for both outcomes; an adminUserAdded event with no arguments
			// counts as failure and shows an error toast, while any argument closes the screen.
			detachActivity();
			if (args.length == 0) {
				Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
			} else {
				navigateBack();
			}

		}

	}

	@Override
	public View createContent() {
		FrameLayout layout = new FrameLayout(context);

		TopBar topBar = new TopBar(context);
		topBar.listener = new ToggleListener(this);
		topBar.setTitle(R.string.admin_add_user);
		topBar.hideActions();
		layout.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

		FormLayout content = new FormLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(Dimens.formPadding, 0, Dimens.formPadding, 0);

		userIdField = new CounterEditText(context);
		userIdField.setNumericInput();
		userIdField.setHint(R.string.user_id);
		userIdField.setPadding(Dimens.formPadding, Dimens.fieldPadding, Dimens.formPadding, Dimens.fieldPadding);
		userIdField.setBackground(new RoundRectDrawable(ThemeManager.getInstance().borderColor, 0));
		userIdField.setGravity(Gravity.CENTER);
		userIdField.setKeyboardVisible(true);
		userIdField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		userIdField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
		// Every value change re-runs refreshPreview, so the preview follows the id as it is typed.
		userIdField.setOnUpdateValue(this::refreshPreview);
		userIdField.setTextColor(ThemeManager.getInstance().primaryColor);
		userIdField.setHintTextColor(ThemeManager.getInstance().dimColor);
		userIdField.setOnEditorActionListener(new EditorDoneListener(this));
		content.addView(userIdField, new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		// spacer
		content.addView(new SpacerView(context),
				new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.fieldPadding));

		// comment
		commentField = new CounterEditText(context);
		commentField.setSingleLineMode();
		commentField.setPadding(Dimens.formPadding, Dimens.fieldPadding, Dimens.formPadding, Dimens.fieldPadding);
		commentField.setBackground(new RoundRectDrawable(ThemeManager.getInstance().borderColor, 0));
		commentField.setHint(R.string.comment);
		commentField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		commentField.setGravity(Gravity.CENTER);
		commentField.setTextColor(ThemeManager.getInstance().primaryColor);
		commentField.setHintTextColor(ThemeManager.getInstance().dimColor);
		commentField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
		commentField.setOnEditorActionListener(new DoneActionListener(this));
		content.addView(commentField, new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		// spacer
		content.addView(new SpacerView(context),
				new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.fieldPadding));

		// preview
		previewRow = new FormLayout(context);
		previewRow.setOrientation(LinearLayout.HORIZONTAL);

		stickerView = new StickerView(context);
		previewRow.addView(stickerView, new FormLayout.LayoutParams(Dimens.avatarSize, Dimens.avatarSize));

		nameView = new ChildView(context);
		nameView.setGravity(Gravity.CENTER_VERTICAL);
		nameView.setPadding(Dimens.textPadding, 0, Dimens.textPadding, 0);
		nameView.applyBoldFont();
		nameView.applySingleLine();
		nameView.setTextColor(ThemeManager.getInstance().primaryColor);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		
		// The name view is given the avatar's size as its height, so its vertically centered text
		// lines up beside the sticker.
		Helpers.addViewAt(
		
			ViewGroup.LayoutParams.WRAP_CONTENT,
			Dimens.avatarSize,
			previewRow,
			nameView);

		// The row wraps its width and is centered, so a short name keeps the sticker and name
		// together in the middle.
		content.addView(previewRow, new FormLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Dimens.previewHeight, Gravity.CENTER));

		layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		return layout;
	}

	@Override
	public void onPostStart() {
		// These must mirror the two registrations in onContentReady; if one is missing here, this
		// screen keeps receiving that event after it ends.
		EventBus.getInstance().unregister(this, EventBus.adminUserAdded);
		EventBus.getInstance().unregister(this, EventBus.EVENT_USER_UPDATED);
	}

	@Override
	public String getScreenName() {
		return "AdminAddUserScreen";
	}
}
