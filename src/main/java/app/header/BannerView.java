package app.header;

import android.content.Context;

import com.widget.FrameLayout;

/**
 * Slot for a banner ad of the given height, placed above the comments. No banner ad ever loads
 * in this build, so the slot stays hidden and takes no space.
 */
public class BannerView extends FrameLayout {
    public final int bannerHeight;

    public BannerView(Context context, int bannerHeight) {
        super(context);
        this.bannerHeight = bannerHeight;
        setVisibility(GONE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getVisibility() == GONE) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(bannerHeight, MeasureSpec.EXACTLY));
    }
}
