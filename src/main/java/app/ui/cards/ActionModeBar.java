/*
 * Builds a horizontal, vertically centred row with three children: a square close button, a label
 * that fills the remaining width, and a square mark-read button. Both buttons get click listeners
 * built with this bar. callback is left null here.
 */
package app.ui.cards;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * The bar over a chat list in selection mode: close (leave selection mode), the number selected,
 * and mark-read for the selected chats. callback is the ScreenBinding of the list's screen.
 */
public class ActionModeBar extends FormLayout {

    public final IconBadgeView closeButton;
    public final ChildView countText;
    public final IconBadgeView readButton;
    public Object callback;

    public ActionModeBar(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ThemeManager.getInstance().iconTint);
        // Each button gets this 48dp square touch area, while its icon is set to 24dp.
        int size = Dimens.dp(48);

        closeButton = new IconBadgeView(context);
        closeButton.setIcon(R.drawable.ic_close, ThemeManager.getInstance().surface);
        closeButton.setSize(Dimens.dp(24));
        closeButton.setOnClickListener(new ActionModeClickListener(this));
        addView(closeButton, new FormLayout.LayoutParams(size, size));

        countText = new ChildView(context);
        countText.applyBoldFont();
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        countText.setTextColor(ThemeManager.getInstance().primaryColor);
        // Width 0 with weight 1 lets the label take the space between the two buttons, which keeps
        // the read button at the far end.
        addView(countText, new FormLayout.LayoutParams(0, FormLayout.LayoutParams.WRAP_CONTENT, 1f, Dimens.dp(8), 0, 0, 0));

        readButton = new IconBadgeView(context);
        readButton.setIcon(R.drawable.ic_check, ThemeManager.getInstance().surface);
        readButton.setSize(Dimens.dp(24));
        readButton.setOnClickListener(new SelectAllClickListener(this));
        addView(readButton, new FormLayout.LayoutParams(size, size));
    }

    /** Shows how many chats are selected. */
    public void setCount(int count) {
        // For a count of 3, the label shows the "selected" string, then a space, then 3.
        countText.setText(getContext().getString(R.string.selected) + ' ' + count);
    }
}
