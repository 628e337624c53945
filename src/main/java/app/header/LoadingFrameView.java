/*
 * A fixed-height placeholder with a progress circle centred horizontally near the top. The spinner
 * runs only while the view is attached to a window, starting on attach and cancelled on detach.
 */
package app.header;

import android.content.Context;
import android.view.Gravity;

import com.widget.FrameLayout;

import app.core.Dimens;
import app.ui.cards.CircularProgressView;

public class LoadingFrameView extends FrameLayout {

    public final CircularProgressView progress;

    public LoadingFrameView(Context context) {
        super(context);
        progress = new CircularProgressView(context);
        // The circle is progressSize square and sits contentMargin below the top edge.
        addView(progress,new LayoutParams(Dimens.progressSize, Dimens.progressSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Dimens.contentMargin,0,0));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        progress.restartAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        progress.cancelAnimation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always exactly loaderHeight; the width spec from the parent is passed through
        // unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Dimens.loaderHeight,MeasureSpec.EXACTLY));
    }

}
