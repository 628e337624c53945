/*
 * Builds the block-user sheet as one vertical form: an avatar and name row, an info line, a label
 * tied to an hour picker, a comment field and a block button. The constructor calls buildLayout
 * before any height is known. CheckSizeRunnable later measures the sheet, stores the height
 * through applySize and calls buildLayout again, so the sheet keeps that height as its minimum.
 * dismiss hands the comment field to b.e.b.b_2.a0 before closing.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.core.Dimens;
import app.controller.ThemeManager;
import app.ui.cards.ChildView;
import app.ui.cards.CounterEditText;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.NumberPicker;
import app.ui.cards.StickerView;

public class BlockUserDialog extends SlidingDialog {
    public final ChildView nameText;
    public final ChildView infoText;
    public final StickerView avatarView;
    public final CounterEditText commentInput;
    public final NumberPicker hourPicker;
    public final DimmableButton blockButton;

    public BlockUserDialog(Context context) {
        super(context);
        // Runs before the views below are made, while sheetHeight is still 0, so here it only sets
        // the soft input mode.
        buildLayout();

        LinearLayout root = new FormLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(Dimens.sidePadding, Dimens.padding, Dimens.sidePadding, Dimens.padding);

        LinearLayout participantRow = new FormLayout(context);
        participantRow.setOrientation(LinearLayout.HORIZONTAL);

        this.avatarView = new StickerView(context);
        participantRow.addView(this.avatarView, new FormLayout.LayoutParams(Dimens.buttonHeight, Dimens.buttonHeight, Gravity.CENTER));

        this.nameText = new ChildView(context);
        this.nameText.setMultiline();
        this.nameText.applyBoldFont();
        this.nameText.setTextColor(ThemeManager.getInstance().primaryColor);
        this.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        this.nameText.setGravity(Gravity.CENTER_VERTICAL);

        participantRow.addView(this.nameText, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.MATCH_PARENT, Dimens.padding, 0, 0, 0));
        // The row is Dimens.iconSize tall, and the name text fills the space left after the
        // avatar.
        root.addView(participantRow, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.iconSize, 0, 0, 0, Dimens.spacing));

        this.infoText = new ChildView(context);
        root.addView(this.infoText, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        // No text is set on the label here; it is handed to ValueChangeListener together with the
        // picker.
        ChildView clockLabel = new ChildView(context);
        clockLabel.applyBoldFont();
        clockLabel.setTextColor(ThemeManager.getInstance().primaryColor);
        root.addView(clockLabel, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        this.hourPicker = new NumberPicker(context);
        this.hourPicker.setMinValue(1);
        // The range is 1 to 168 inclusive, and BlockClickListener sends this value as the hour
        // count, so the longest block is 168 hours, or seven days.
        this.hourPicker.setMaxValue(168);
        this.hourPicker.setOnValueChangedListener(new ValueChangeListener(context, clockLabel));
        root.addView(this.hourPicker, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.sliderHeight, 0, Dimens.drawablePadding, 0, Dimens.drawablePadding));

        this.commentInput = new CounterEditText(context);
        this.reasonList = this.commentInput.getText();
        // Caps the comment at 72 characters; BlockClickListener sends whatever text is there,
        // which may be empty.
        this.commentInput.setMaxLength(72);
        this.commentInput.setHint(R.string.moderation_comment);
        this.commentInput.setGravity(Gravity.TOP | Gravity.START);
        root.addView(this.commentInput, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.iconSize));

        this.blockButton = new DimmableButton(context);
        this.blockButton.setText(R.string.block);
        root.addView(this.blockButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.smallIcon));

        setContentView(root);
    }

    /**
     * The reason typed in the comment field (its editable text); cleared for each new user.
     */
    public android.text.Editable reasonList;
    /** The sheet height CheckSizeRunnable measured; 0 until then. */
    public int sheetHeight;
    /** True while a size check is still awaited. */
    public boolean sizePending = true;

    /** The sheet's current height, 0 before it has been laid out. */
    public int measureHeight() {
        return sheetView.getHeight();
    }

    /** The awaited size check has come. */
    public void clearPending() {
        sizePending = false;
    }

    public void applySize(int height) {
        // Only records the height; buildLayout must run afterwards for it to take effect, as
        // CheckSizeRunnable does.
        sheetHeight = height;
    }

    /**
     * Lets the window resize for the keyboard, and once a sheet height is known keeps the sheet at
     * least that tall, so it does not shrink while the comment is typed.
     */
    public void buildLayout() {
        android.view.Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Only a positive height is applied, so the first call from the constructor leaves the
        // minimum height untouched.
        if (sheetHeight > 0) {
            sheetView.setMinimumHeight(sheetHeight);
        }
    }

    @Override
    public void dismiss() {
        // Called on the comment field before super.dismiss closes the sheet.
        b.e.b.b_2.a0(this.commentInput);
        super.dismiss();
    }
}
