package app.header;

import android.content.Context;
import android.view.View;

/**
 * Empty view that only takes room. A width or height set on it wins over the layout params; left
 * unset (0), the parent's spec decides.
 */
public class SpacerView extends View {

    public int fixedWidth;
    public int fixedHeight;

    public SpacerView(Context context) {
        super(context);
    }

    public SpacerView(Context context, int height) {
        super(context);
        fixedHeight = height;
    }

    public void setWidth(int width) {
        fixedWidth = width;
        requestLayout();
    }

    public void setHeight(int height) {
        fixedHeight = height;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = fixedWidth > 0 ? fixedWidth : MeasureSpec.getSize(widthMeasureSpec);
        int height = fixedHeight > 0 ? fixedHeight : MeasureSpec.getSize(heightMeasureSpec);
        if (fixedWidth <= 0 && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = 0;
        if (fixedHeight <= 0 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) height = 0;
        setMeasuredDimension(width, height);
    }
}
