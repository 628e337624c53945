package app.screens.join;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * A step of the sign-up flow. TabPagerAdapter gives each step its page index as the "id"
 * argument; a finished step moves the StartScreen pager that holds it to the next page (through
 * the pager's setCurrentItem, which StartScreen follows to store the page).
 */
public abstract class JoinStepScreen extends JoinPage {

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
