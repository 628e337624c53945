/*
 * A tappable row with a bold title on the left and, on the right, exactly one of three stacked
 * widgets: a "get" button, a spinning progress circle, or a "used" label. setActive decides which
 * one shows, dims the title and turns clicks on or off. The constructor ends by calling
 * setActive(false), so a new row starts dimmed with the spinner running and no button. Callers set
 * used before calling setActive(false) when they want the "used" label instead of the spinner.
 */
package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.FrameLayout;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.util.Helpers;
import app.ui.cards.ChildView;
import app.ui.cards.CircularProgressView;
import app.ui.cards.DimmableButton;

public class ActionRowView extends FrameLayout {


    public final ChildView titleText;
    public final CircularProgressView progress;
    public final ChildView usedText;
    public final DimmableButton getButton;
    /**
     * Holds the last value passed to setActive; the wrapped click listener reads it, so clicks are
     * dropped while the row is inactive.
     */
    public boolean enabled = true;
    /**
     * Read only by setActive(false), which picks the "used" label over the spinner when this is
     * true; changing it has no visible effect until setActive runs again.
     */
    public boolean used = false;

    public ActionRowView(Context context) {
        super(context);
        setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().dimColor));
        setPadding(Dimens.horizontalPadding, 0, Dimens.horizontalPadding, 0);

        titleText = new ChildView(context);
        titleText.applyBoldFont();
        titleText.setTextColor(ThemeManager.getInstance().primaryColor);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        getButton = new DimmableButton(context);
        getButton.setText(R.string.get);
        getButton.setPadding(Dimens.itemSpacing, Dimens.verticalPadding, Dimens.itemSpacing, Dimens.verticalPadding);
        getButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The button, spinner and "used" label share END | CENTER_VERTICAL gravity and sit on top
        // of each other, so setActive must keep only one visible.
        addView(getButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        progress = new CircularProgressView(context);
        progress.restartAnimation();
        addView(progress, new LayoutParams(Dimens.labelHeight, Dimens.labelHeight, Gravity.END | Gravity.CENTER_VERTICAL));

        usedText = new ChildView(context);
        usedText.applySingleLine();
        usedText.setVisibility(GONE);
        usedText.setTextColor(ThemeManager.getInstance().primaryColor);
        usedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        usedText.setText(R.string.used);
        addView(usedText,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        // Starts inactive; since used is still false, this restarts the spinner and hides the
        // button.
        setActive(false);
    }

    /**
     * Active shows only the button at full title opacity. Inactive dims the title to 0.4 and shows
     * either the "used" label or a restarted spinner, depending on used.
     */
    public void setActive(boolean active){
        this.enabled = active;
        if (active){
            titleText.setAlpha(1f);
            usedText.setVisibility(GONE);

            // The spinner animation is cancelled, not just hidden, so it does not keep running
            // while gone.
            progress.cancelAnimation();
            progress.setVisibility(GONE);

            getButton.setVisibility(VISIBLE);
            setClickable(true);
        }
        else{
            titleText.setAlpha(0.4f);

            if (used) {
                usedText.setVisibility(VISIBLE);
                progress.setVisibility(GONE);
            }
            else {
                progress.setVisibility(VISIBLE);
                progress.restartAnimation();

                usedText.setVisibility(GONE);
            }

            getButton.setVisibility(GONE);
            setClickable(false);
        }
    }

    public void setButtonTitle(int text) {
        getButton.setText(text);
    }

    /**
     * Every listener is wrapped, so it fires only while enabled is true; passing null installs a
     * wrapper that does nothing instead of clearing the click handler.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(v -> {
            if (enabled && l != null)
                l.onClick(v);
        });
    }

    /**
     * Prefixes the resolved string with "+1 ", so a resource reading "Reward" is shown as "+1
     * Reward".
     */
    public void setTitle(int resText) {
        titleText.setText(Helpers.newBuilderWith("+1 ").append(Application.context.getString(resText)).toString());
    }
}
