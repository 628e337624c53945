/*
 * Shows a Request's photos in a swipeable pager with a page indicator on top. With more than one
 * photo, the adapter reports Integer.MAX_VALUE pages and maps each page to a photo with a modulo,
 * so swiping wraps around. The page listener and getCurrentItem apply the same modulo. setProfile
 * must be called before getSelectedMediaId or setImage, since both read profile.
 */
package app.ui.cards;

import android.content.Context;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.widget.FrameLayout;

import app.chat.data.Request;
import app.drawables.GradientPlaceholderDrawable;

public class ImagePagerView extends FrameLayout {

    public static class ImagePagerAdapter extends b.q.a.a_2 {

        public final Request profile;

        public ImagePagerAdapter(final Request owner) {
            this.profile = owner;
        }

        @Override
        public void a(final ViewGroup viewGroup, final int i, final Object obj) {
            // Removes the page view that e created for this position.
            viewGroup.removeView((View) obj);
        }

        // More than one photo pages endlessly
        @Override
        public int c() {
            // Zero or one photo reports the real count, so a single photo does not scroll.
            if (1 >= realCount()) {
                return realCount();
            }

            return Integer.MAX_VALUE;
        }

        @Override
        public Object e(final ViewGroup viewGroup, int i) {
            // Example with 3 photos: page 7 becomes photo 7 % 3 = 1.
            i = toRealPosition(i);

            final PhotoView view = new PhotoView(viewGroup.getContext());
            view.load(profile.item(i).getUri(), profile.item(i).getUrl());
            view.getHierarchy().r(0);
            view.getHierarchy().q(1, GradientPlaceholderDrawable.createDefault());
            view.getHierarchy().p(d.b1.g.e.r.b);

            // The view is added as the container's first child and returned, so f can match the
            // view against this object.
            viewGroup.addView(view, 0);

            return view;
        }

        @Override
        public boolean f(final View view, final Object obj) {
            // Pages are identified by the view itself, since e returns the view as its key.
            return view.equals(obj);
        }

        @Override
        public void g(final Parcelable parcelable, final ClassLoader classLoader) {

        }

        @Override
        public Parcelable h() {
            return null;
        }

        @Override
        public void i(final ViewGroup viewGroup, final int i, final Object obj) {

        }

        public int toRealPosition(final int i) {
            return i % realCount();
        }

        public int realCount() {
            return profile.itemLength();
        }
    }

    public int currentIndex;
    public ImagePagerAdapter pagerAdapter;

    public final LockableRecyclerView viewPager;
    public final PageIndicatorView pageIndicator;

    public Request profile;

    public ImagePagerView(final Context context) {
        super(context);

        viewPager = new LockableRecyclerView(context);
        viewPager.b(new b.q.a.b_2.h() {
            @Override
            public void c(final int i) {
                // Before setProfile there is no adapter, so the indicator is left alone.
                if (pagerAdapter != null) {
                    // The pager position can be any number up to Integer.MAX_VALUE, so it is
                    // wrapped to a photo index first.
                    pageIndicator.setIndex(i % pagerAdapter.realCount());
                }
            }

            @Override
            public void a(final int i, final float v, final int i2) {

            }

            @Override
            public void b(final int i) {

            }
        });

        addView(this.viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pageIndicator = new PageIndicatorView(context);

        addView(pageIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Returns 0 before an adapter exists; otherwise returns the pager position wrapped to a photo
     * index.
     */
    public int getCurrentItem() {
        if (pagerAdapter == null) {
            return 0;
        } else {
            return pagerAdapter.toRealPosition(viewPager.getCurrentItem());
        }
    }

    public long getSelectedMediaId() {
        // Uses the photo currently shown, so swiping is reflected.
        return profile.item(getCurrentItem()).getId();
    }

    public void setImage(final String key) {
        // Linear search by URL. The first match wins, and no match leaves the current index
        // unchanged.
        for (int i = 0; i < profile.itemLength(); ++i) {
            if (profile.item(i).getUrl().equals(key)) {
                setIndex(i);
                break;
            }
        }
    }

    public void setIndex(final int index) {
        currentIndex = index;

        pageIndicator.setIndex(index);

        viewPager.w = false;
        viewPager.x(index, false, false, 0);
    }

    public void setProfile(final Request profile) {
        this.profile = profile;

        pageIndicator.setCount(profile.itemLength());
        // A new adapter is created for every profile, discarding the pages built for the previous
        // one.
        viewPager.setAdapter(pagerAdapter = new ImagePagerAdapter(profile));
    }
}
