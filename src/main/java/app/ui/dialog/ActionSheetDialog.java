/*
 * Builds the feed filter sheet. A bold title comes first, then one row per entry of CHOICES, so
 * choice i sits at child i + 1. On every show, changed is reset and the row matching the stored
 * sex value is highlighted in the accent color. choose writes the picked index under the "sex"
 * preference key only when it differs from the stored value, then dismisses the sheet.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.controller.SearchController;
import app.controller.ThemeManager;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;

/**
 * The feed's filter sheet: whom to show (anyone, men, women). Picking a choice other than the
 * stored one stores it and sets changed; the sheet then closes and its callback (from
 * SlidingDialog) hears that it was not cancelled, so the owner can reload.
 */
public class ActionSheetDialog extends SlidingDialog {

    /**
     * The position in this array is the integer stored as the filter, so 0, 1 and 2 map to these
     * strings in order; reordering them would change what saved values mean.
     */
    public static final int[] CHOICES = {R.string.no_matter, R.string.mans, R.string.girls};

    public final FormLayout list;
    /** True when the last pick changed the stored filter. */
    public boolean changed;

    public ActionSheetDialog(Context context) {
        super(context);
        list = new FormLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(8 * density);
        list.setPadding(0, pad, 0, pad);

        ChildView title = new ChildView(context);
        title.setText(R.string.filters);
        title.applyBoldFont();
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.setTextColor(ThemeManager.getInstance().primaryColor);
        title.setPadding(Math.round(20 * density), pad, Math.round(20 * density), pad);
        list.addView(title, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < CHOICES.length; i++) {
            // Copying i into a final local gives each click lambda its own index.
            final int index = i;
            ChildView row = new ChildView(context);
            row.setText(CHOICES[i]);
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            row.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            int side = Math.round(20 * density);
            row.setPadding(side, 0, side, 0);
            row.setBackground(ThemeManager.getInstance().applyRipple(new android.graphics.drawable.ColorDrawable(0), ThemeManager.getInstance().primaryColor));
            row.setOnClickListener(v -> choose(index));
            list.addView(row, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Math.round(52 * density)));
        }
        setContentView(list);
    }

    @Override
    public void show() {
        // Resetting on each show means changed reflects only picks made during this showing.
        changed = false;
        int current = SearchController.getInstance().getSex();
        for (int i = 0; i < CHOICES.length; i++) {
            // The offset of one skips the title row; a stored value outside 0 to 2 leaves every
            // row in the primary color.
            ChildView row = (ChildView) list.getChildAt(i + 1);
            row.setTextColor(i == current ? ThemeManager.getInstance().accent : ThemeManager.getInstance().primaryColor);
        }
        super.show();
    }

    public void choose(int index) {
        SearchController controller = SearchController.getInstance();
        // Picking the choice already stored writes nothing and leaves changed false, but the sheet
        // still closes.
        if (controller.getSex() != index) {
            controller.prefs.prefs.edit().putInt("sex", index).apply();
            changed = true;
        }
        dismiss();
    }
}
