/*
 * Holds an SVG rect read from x, y, width and height and draws it with the fill and then the
 * stroke paint.
 */
package app.svg.shape;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.core.AppUtils;
import app.sticker.StickerColors;

import org.xml.sax.Attributes;

public class RectElement extends VectorElement {
    public final RectF bounds = new RectF();

    public RectElement(Attributes attributes) {
        super(SHAPE_TYPE_RECTANGLE, attributes);

        bounds.left = AppUtils.parseFloat(attributes.getValue("x"), 0);
        bounds.top = AppUtils.parseFloat(attributes.getValue("y"), 0);
        // Width and height are added to the top-left corner: x 5 and width 10 give left 5 and
        // right 15; missing values count as 0.
        bounds.right = bounds.left + AppUtils.parseFloat(attributes.getValue("width"), 0);
        bounds.bottom = bounds.top + AppUtils.parseFloat(attributes.getValue("height"), 0);
    }

    @Override
    public void drawContent(Canvas canvas, StickerColors colors) {
        if(fillPaint != null) {
            canvas.drawRect(bounds, fillPaint);
        }
        if(strokePaint != null) {
            canvas.drawRect(bounds, strokePaint);
        }
    }
}
