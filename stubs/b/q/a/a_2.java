// Stand-in for AndroidX PagerAdapter (androidx.viewpager.widget.PagerAdapter), under its
// obfuscated name b.q.a.a_2. Extends the real PagerAdapter and maps the app's overrides onto it:
// a = destroyItem, c = getCount, d = getPageTitle, e = instantiateItem, f = isViewFromObject,
// g = restoreState, h = saveState, i = setPrimaryItem.
package b.q.a;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class a_2 extends PagerAdapter {

    /**
     * Throws at once, unlike PagerAdapter, whose destroyItem(ViewGroup, ...) first calls its
     * deprecated View overload, so overriding only that overload still fails here.
     */
    public void a(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract int c();

    public CharSequence d(int position) {
        return null;
    }

    /**
     * Likewise skips PagerAdapter's deprecated instantiateItem(View, int) overload.
     */
    public Object e(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public abstract boolean f(View view, Object object);

    public void g(Parcelable state, ClassLoader loader) {
    }

    public Parcelable h() {
        return null;
    }

    public void i(ViewGroup container, int position, Object object) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public int getCount() {
        return c();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return d(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return e(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return f(view, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        g(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return h();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        i(container, position, object);
    }
}
