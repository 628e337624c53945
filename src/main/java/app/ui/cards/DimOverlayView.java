/*
 * Rounded view with a fixed black background at alpha 0x0D (about 5%), a faint dimming layer.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Color;

public class DimOverlayView extends RoundedView {
    public DimOverlayView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#0D000000"));
    }
}
