package join;

import android.content.Context;
import android.widget.ImageView;

/**
 * The picture at the top of the first sign-up page. It takes a square of at most a quarter of the
 * page's height, so the form below keeps room on short screens.
 */
public final class AlienImageView extends ImageView {
    public final JoinStartScreen screen;

    public AlienImageView(JoinStartScreen screen, Context context) {
        super(context);
        this.screen = screen;
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int pageHeight = screen.contentView != null && screen.contentView.getHeight() > 0
                ? screen.contentView.getHeight() : getResources().getDisplayMetrics().heightPixels;
        int size = Math.min(width, pageHeight / 4);
        setMeasuredDimension(width, size);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }
}
