package app.adapters;

import android.view.ViewGroup;

import app.ui.base.BaseFragment;
import app.ui.base.OverlayFragment;

/**
 * A screen pager whose pages are made on demand by createFragment and kept: each position's
 * screen is created once, the first time the pager asks for it, and reused afterwards.
 * getPage answers the screen already made for a position (null before).
 */
public abstract class FragmentPagerAdapter extends ScreenPagerAdapter {
    public OverlayFragment[] pages = new OverlayFragment[0];

    public FragmentPagerAdapter(BaseFragment fragment) {
        super(fragment);
    }

    public abstract OverlayFragment createFragment(int position);

    @Override
    public abstract int getCount();

    @Override
    public OverlayFragment getItem(int position) {
        if (pages.length < getCount()) {
            OverlayFragment[] grown = new OverlayFragment[getCount()];
            System.arraycopy(pages, 0, grown, 0, pages.length);
            pages = grown;
        }
        OverlayFragment page = pages[position];
        if (page == null) {
            page = pages[position] = createFragment(position);
        }
        return page;
    }

    /** The screen made for position in the given pager, or null when none has been made yet. */
    public OverlayFragment getPage(ViewGroup container, int position) {
        return position >= 0 && position < pages.length ? pages[position] : null;
    }

    /** Forgets every page, so they are made anew when the pager next asks. */
    public void clearPages() {
        pages = new OverlayFragment[0];
    }
}
