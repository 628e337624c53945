package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import app.ui.base.BaseFragment;
import app.ui.base.OverlayFragment;

/**
 * Pager adapter whose pages are screens (OverlayFragment). Each page's screen is added to the
 * activity's fragment manager with the pager as its container, so it runs its own lifecycle;
 * a page leaving the pager's window is removed again. Subclasses give the screens (getItem) and
 * their number (c, or getCount).
 */
public abstract class ScreenPagerAdapter extends b.q.a.a_2 {
    /**
     * One container id per adapter class: screens of an adapter are often created once and
     * reused, and a screen keeps the container id it was first added with.
     */
    public static final HashMap<Class<?>, Integer> containerIds = new HashMap<>();

    /** The screen that hosts the pager. */
    public final BaseFragment fragment;
    /** Operations collected between startUpdate and finishUpdate, committed together. */
    public b.g.a.a_2 transaction;

    public ScreenPagerAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public abstract OverlayFragment getItem(int position);

    /**
     * The screen of page position in the pager whose id is containerId, or null while that screen
     * is not added (the pager has not built the page yet).
     */
    public OverlayFragment getFragment(int containerId, int position) {
        OverlayFragment screen = getItem(position);
        View view = screen.w();
        return screen.z() && view != null && view.getParent() instanceof ViewGroup
                && ((ViewGroup) view.getParent()).getId() == containerId ? screen : null;
    }

    @Override
    public int c() {
        return getCount();
    }

    public b.g.a.j manager() {
        b.g.a.e_2 host = fragment.e();
        return host == null ? null : host.g();
    }

    public b.g.a.a_2 pending() {
        if (transaction == null) {
            b.g.a.j manager = manager();
            if (manager != null) transaction = new b.g.a.a_2(manager);
        }
        return transaction;
    }

    public int containerId(ViewGroup container) {
        Integer id;
        synchronized (containerIds) {
            id = containerIds.get(getClass());
            if (id == null) {
                id = View.generateViewId();
                containerIds.put(getClass(), id);
            }
        }
        if (container.getId() != id) container.setId(id);
        return id;
    }

    /** instantiateItem: adds the page's screen into the pager (again, when it sat elsewhere). */
    @Override
    public Object e(ViewGroup container, int position) {
        OverlayFragment screen = getItem(position);
        int id = containerId(container);
        View view = screen.w();
        if (screen.z() && view != null && view.getParent() == container) {
            return screen;
        }
        b.g.a.a_2 t = pending();
        if (t != null) {
            if (screen.z()) t.m(screen);
            t.f(id, screen, null, 1);
        }
        return screen;
    }

    /** destroyItem: the page left the pager's window, so its screen is removed. */
    @Override
    public void a(ViewGroup container, int position, Object object) {
        b.g.a.a_2 t = pending();
        if (t != null) t.m((b.g.a.d_2) object);
    }

    /** isViewFromObject: the page view is the screen's root view. */
    @Override
    public boolean f(View view, Object object) {
        return ((b.g.a.d_2) object).w() == view;
    }

    /** The screen currently shown in the pager. */
    public OverlayFragment primary;

    /** setPrimaryItem: the shown page's screen is told it is visible, the one before that not. */
    @Override
    public void i(ViewGroup container, int position, Object object) {
        OverlayFragment screen = (OverlayFragment) object;
        if (screen == primary) return;
        if (primary != null) primary.i0(false);
        primary = screen;
        if (screen != null) screen.i0(true);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        b.g.a.a_2 t = transaction;
        transaction = null;
        if (t != null) t.b();
    }
}
