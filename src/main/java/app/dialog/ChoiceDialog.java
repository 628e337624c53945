package app.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.dialog.SlidingDialog;

/**
 * A sheet of choices, each an icon and a text, added with addItem in order. A tap on a row tells
 * the listener the row's index (0 for the first added); the listener decides whether the sheet
 * closes. Without a listener a tap just closes the sheet.
 */
public class ChoiceDialog extends SlidingDialog {

    public interface Listener {
        void onChoice(int which);
    }

    public final LinearLayout itemList;
    public Listener listener;
    public int itemCount;

    public ChoiceDialog(Context context) {
        super(context);
        itemList = new FormLayout(context);
        itemList.setOrientation(LinearLayout.VERTICAL);
        itemList.setPadding(0, Dimens.padding, 0, Dimens.padding);
        setContentView(itemList);
    }

    /** Adds a row with the drawable iconRes and the string textRes. */
    public void addItem(int iconRes, int textRes) {
        final int index = itemCount++;
        ChildView row = new ChildView(getContext());
        row.setText(textRes);
        row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        row.setTextColor(ThemeManager.getInstance().primaryColor);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(Dimens.drawablePadding);
        row.setLeftIcon(iconRes, Dimens.checkIconSize, ThemeManager.getInstance().surface);
        row.setPadding(Dimens.sidePadding, 0, Dimens.sidePadding, 0);
        row.setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().rippleColor));
        row.setOnClickListener(v -> {
            Listener l = listener;
            if (l != null) {
                l.onChoice(index);
            } else {
                dismiss();
            }
        });
        itemList.addView(row, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight));
    }
}
