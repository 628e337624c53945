/*
 * A bottom-sheet menu built on SlidingDialog, holding a vertical FormLayout of fixed-height rows.
 * addItem appends a row whose click calls onItemClick with the index captured when the row was
 * added. showItem and hideItem look rows up by that same index. Rows should only be added through
 * addItem, because each index is the child count at the time of adding.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.controller.ThemeManager;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;

/**
 * Bottom sheet menu: a column of rows, each an icon and a label. A tap on a row closes the menu
 * and tells the listener the row's index (the order rows were added in); hidden rows keep their
 * index.
 */
public class ActionMenu extends SlidingDialog {

    /** Told which row was tapped. */
    public interface ActionListener {
        void onOptionSelected(int index);
    }

    public final FormLayout list;
    public ActionListener listener;

    public ActionMenu(Context context) {
        super(context);
        list = new FormLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Sizes are given in dp, multiplied by density and rounded; for example, 8 dp at density
        // 2.75 gives 22 px.
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        list.setPadding(0, pad, 0, pad);
        setContentView(list);
    }

    public void addItem(int iconRes, int textRes) {
        // The index is the number of children before this row is added, so the third addItem call
        // sees two children and captures 2.
        final int index = list.getChildCount();
        float density = getContext().getResources().getDisplayMetrics().density;
        ChildView row = new ChildView(getContext());
        row.setText(textRes);
        row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        row.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        row.setLeftIcon(iconRes, Math.round(24 * density), ThemeManager.getInstance().primaryColor);
        row.setCompoundDrawablePadding(Math.round(20 * density));
        int pad = Math.round(20 * density);
        row.setPadding(pad, 0, pad, 0);
        row.setBackground(ThemeManager.getInstance().applyRipple(new android.graphics.drawable.ColorDrawable(0), ThemeManager.getInstance().primaryColor));
        row.setOnClickListener(v -> onItemClick(index));
        list.addView(row, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Math.round(52 * density)));
    }

    /**
     * An index out of range makes getChildAt return null, so nothing happens.
     */
    public void showItem(int index) {
        View row = list.getChildAt(index);
        if (row != null) row.setVisibility(View.VISIBLE);
    }

    public void hideItem(int index) {
        View row = list.getChildAt(index);
        if (row != null) row.setVisibility(View.GONE);
    }

    /**
     * The listener is copied to a local before dismiss, so the callback uses the listener set at
     * tap time, and it runs only after the menu has begun closing.
     */
    public void onItemClick(int index) {
        ActionListener l = listener;
        dismiss();
        if (l != null) {
            l.onOptionSelected(index);
        }
    }
}
