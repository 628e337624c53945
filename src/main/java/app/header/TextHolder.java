package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import app.controller.ThemeManager;
import app.ui.cards.ChildView;

/**
 * Section header of a settings-like list: one bold line in the accent color, with side padding.
 */
public class TextHolder extends ChildView {

    public TextHolder(Context context) {
        super(context);
        int pad = Math.round(getResources().getDisplayMetrics().density * 16);
        setPadding(pad, pad, pad, pad / 2);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        applyTitleStyle();
        setTextColor(ThemeManager.getInstance().accent);
    }
}
