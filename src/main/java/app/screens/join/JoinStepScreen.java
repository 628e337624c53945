package app.screens.join;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;

/**
 * A step of the sign-up flow. TabPagerAdapter gives each step its page index as the "id"
 * argument; a finished step moves the StartScreen pager that holds it to the next page (through
 * the pager's setCurrentItem, which StartScreen follows to store the page).
 */
public abstract class JoinStepScreen extends JoinPage {
    /** The step's page, made by createForm. */
    public com.widget.FrameLayout page;

    /**
     * Makes the step's page, padded below the status bar and above the navigation bar, with a
     * vertical form centred on it whose first row is the title; the step adds its fields to it.
     */
    public FormLayout createForm(int titleRes) {
        page = new com.widget.FrameLayout(context);
        int padding = Dimens.horizontalPadding;
        page.setPadding(padding, Dimens.statusBarHeight(), padding, Dimens.getBottomInset());

        FormLayout form = new FormLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);

        ChildView title = new ChildView(context);
        title.setGravity(Gravity.CENTER);
        title.applyHeadlineStyle();
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        title.setTextColor(ThemeManager.getInstance().primaryColor);
        title.setText(titleRes);
        form.addView(title, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));
        page.addView(form, new com.widget.FrameLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return form;
    }

    /** Adds a full-width button with the text and click action to the form. */
    public void addButton(FormLayout form, DimmableButton button, int textRes, View.OnClickListener listener) {
        int padding = Dimens.horizontalPadding;
        button.setText(textRes);
        button.setOnClickListener(listener);
        form.addView(button, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight,
                Gravity.CENTER, padding, Dimens.buttonTopMargin, padding, 0));
    }

    /** The page index from the "id" argument, 0 when none was given. */
    public int getPageIndex() {
        Bundle args = arguments;
        return args != null ? args.getInt("id", 0) : 0;
    }

    /** The pager this step's view sits in, or null while the view is not in one. */
    public ViewPager findPager() {
        View view = rootView;
        while (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewPager)
                return (ViewPager) parent;
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /** Moves the pager to the step after this one; the last step stays where it is. */
    public void openNextPage() {
        ViewPager pager = findPager();
        if (pager == null || pager.getAdapter() == null)
            return;
        int next = getPageIndex() + 1;
        if (next < pager.getAdapter().getCount())
            pager.setCurrentItem(next);
    }
}
