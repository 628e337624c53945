package app.cards;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller for a strip of tabs: no scroll bar and no overscroll glow, and the strip
 * fills the width when it is narrower than the screen.
 */
public class ScrollContainer extends HorizontalScrollView {
    public ScrollContainer(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setFillViewport(true);
    }
}
