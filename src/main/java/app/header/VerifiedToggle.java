package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import app.controller.ThemeManager;
import app.ui.cards.ChildView;
import app.ui.cards.ColorSwitch;
import app.ui.cards.FormLayout;

/**
 * Settings row: a title on the left and a switch on the right. A tap anywhere on the row flips the
 * switch; the checked-change listener is the switch's own, so it hears both kinds of change.
 */
public class VerifiedToggle extends FormLayout implements View.OnClickListener {

    public final ChildView titleView;
    public final ColorSwitch switchView;
    /** Icon shown before the title, or 0. */
    public int iconRes;
    /** While locked, taps on the row do nothing. */
    public boolean locked;

    public VerifiedToggle(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(getResources().getDisplayMetrics().density * 16);
        setPadding(pad, pad / 2, pad, pad / 2);
        setMinimumHeight(Math.round(getResources().getDisplayMetrics().density * 52));
        setBackground(ThemeManager.getInstance().applyRipple(new android.graphics.drawable.ColorDrawable(0), ThemeManager.getInstance().primaryColor));

        titleView = new ChildView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f, Gravity.CENTER_VERTICAL));

        switchView = new ColorSwitch(context);
        switchView.setColor(ThemeManager.getInstance().accent);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, pad / 2, 0, 0, 0));

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (locked) return;
        switchView.toggle();
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    /** Row on the background color, text readable on it, switch in the accent color. */
    public void setColors(int backgroundColor, int accentColor) {
        setBackground(ThemeManager.getInstance().applyRipple(new android.graphics.drawable.ColorDrawable(backgroundColor), accentColor));
        titleView.setTextColor(ThemeManager.getReadableTextColor(backgroundColor));
        switchView.setColor(accentColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchView.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
