// Stand-in for AndroidX ViewPager (androidx.viewpager.widget.ViewPager), under its obfuscated
// name b.q.a.b_2. Extends the real ViewPager: b = addOnPageChangeListener, x =
// setCurrentItemInternal, w = mPopulatePending; nested h = OnPageChangeListener with
// a = onPageScrolled, b = onPageScrollStateChanged, c = onPageSelected.
package b.q.a;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class b_2 extends ViewPager {
    /** mPopulatePending. */
    public boolean w;

    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** addOnPageChangeListener. */
    public void b(ViewPager.OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    /**
     * setCurrentItemInternal(item, smoothScroll, always, velocity). Moves to the item, smoothly or
     * at once; the public ViewPager entry used here picks the scroll velocity itself.
     */
    public void x(int item, boolean smoothScroll, boolean always, int velocity) {
        w = false;
        if (!always && getCurrentItem() == item && getAdapter() != null) {
            return;
        }
        setCurrentItem(item, smoothScroll);
    }

    /** OnPageChangeListener. */
    public interface h extends ViewPager.OnPageChangeListener {
        /** onPageScrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** onPageScrollStateChanged. */
        void b(int state);

        /** onPageSelected. */
        void c(int position);

        @Override
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            a(position, positionOffset, positionOffsetPixels);
        }

        @Override
        default void onPageScrollStateChanged(int state) {
            b(state);
        }

        @Override
        default void onPageSelected(int position) {
            c(position);
        }
    }
}
