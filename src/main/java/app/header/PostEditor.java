package app.header;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.chat.items.Post;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.CounterEditText;
import app.ui.cards.FormLayout;

/**
 * The post being written: a card with the author's name, the text field (12 to 220 characters,
 * the limits the server takes), a placeholder over the empty field and the post's action line
 * ("write a message" or the comments). A flirting post gets the accent outline, an invalid text the
 * red one.
 */
public class PostEditor extends FormLayout {
    public static final int MIN_LENGTH = 12;
    public static final int MAX_LENGTH = 220;

    public final boolean editable;
    public final ChildView authorView;
    public final CounterEditText contentField;
    public final ChildView placeholderView;
    public final ChildView actionView;
    public final GradientDrawable card = new GradientDrawable();

    /** The draft the editor shows the author of; replaced on every reset. */
    public Post draftPost;
    public boolean flirting;
    public boolean error;

    public PostEditor(Context context, boolean editable) {
        super(context);
        this.editable = editable;
        setOrientation(LinearLayout.VERTICAL);
        int padding = Dimens.PADDING;
        setPadding(padding, padding, padding, padding);
        card.setCornerRadius(Dimens.dp(16));
        card.setColor(ThemeManager.getInstance().iconTint);
        setBackground(card);

        authorView = new ChildView(context);
        authorView.applyBoldFont();
        authorView.setTextColor(ThemeManager.getInstance().primaryColor);
        authorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        addView(authorView, new FormLayout.LayoutParams(-1, -2));

        FrameLayout textFrame = new FrameLayout(context);
        contentField = new CounterEditText(context);
        contentField.setMinLength(MIN_LENGTH);
        contentField.setMaxLength(MAX_LENGTH);
        contentField.showCounter = true;
        contentField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        contentField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        contentField.setEnabled(editable);
        textFrame.addView(contentField, new FrameLayout.LayoutParams(-1, -2));
        placeholderView = new ChildView(context);
        placeholderView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        placeholderView.setTextColor(ThemeManager.getInstance().primaryColor);
        placeholderView.setClickable(false);
        textFrame.addView(placeholderView, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        addView(textFrame, new FormLayout.LayoutParams(-1, -2, 0, Dimens.PADDING_V, 0, Dimens.PADDING_V));

        actionView = new ChildView(context);
        actionView.applyCaptionStyle();
        actionView.setTextColor(ThemeManager.getInstance().surface);
        addView(actionView, new FormLayout.LayoutParams(-1, -2));

        contentField.editListener = this::refresh;
        updateOutline();
    }

    /** Called on every text change of the field (the screen recomputes its submit state). */
    public void setOnUpdateValue(CounterEditText.UpdateListener listener) {
        contentField.setOnUpdateValue(listener);
    }

    /** The typed text, without leading and trailing spaces and line breaks. */
    public String getText() {
        return contentField.getTextString();
    }

    /** Active: the field takes the focus and the keyboard opens; inactive: the keyboard closes. */
    public void setActive(boolean active) {
        if (editable)
            contentField.setKeyboardVisible(active);
    }

    public void setFlirting(boolean flirting) {
        this.flirting = flirting;
        updateOutline();
    }

    /** Marks the text as not acceptable until it is edited again. */
    public void showError(boolean error) {
        this.error = error;
        updateOutline();
    }

    public void setActionText(String text) {
        actionView.setText(text);
    }

    /** Shows the draft's author and hides the placeholder while there is text. */
    public void refresh() {
        authorView.setText(draftPost == null ? "" : draftPost.getAuthorName());
        placeholderView.setVisibility(contentField.length() == 0 ? View.VISIBLE : View.GONE);
        if (error && contentField.isLengthValid())
            showError(false);
    }

    public void updateOutline() {
        int width = Dimens.dp(2);
        if (error)
            card.setStroke(width, ThemeManager.getInstance().red);
        else if (flirting)
            card.setStroke(width, ThemeManager.getInstance().accent);
        else
            card.setStroke(0, 0);
    }
}
