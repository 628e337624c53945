package app.ui.cards;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import app.controller.ThemeManager;

/**
 * Small centred hint or warning text in the secondary color, padded on all sides.
 */
public class HintTextView extends ChildView {

    public HintTextView(Context context) {
        super(context);
        int pad = Math.round(getResources().getDisplayMetrics().density * 16);
        setPadding(pad, pad / 2, pad, pad / 2);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        setTextColor(ThemeManager.getInstance().secondary);
        setLineSpacing(0, 1.1f);
    }
}
