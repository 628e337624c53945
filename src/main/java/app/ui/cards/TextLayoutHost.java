package app.ui.cards;

import android.text.Layout;

/**
 * A view that draws a text layout itself and tells where the layout sits inside it, so touches can
 * be mapped onto the text's characters.
 */
public interface TextLayoutHost {
    /** The text layout drawn, or null when there is none. */
    Layout getLayout();

    /** Distance from the view's left edge to the layout's left edge. */
    int getTotalPaddingLeft();

    /** Distance from the view's top edge to the layout's top edge. */
    int getTotalPaddingTop();
}
