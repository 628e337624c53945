/*
 * Holds an SVG circle read from its cx, cy and r attributes and draws it with whichever of the
 * fill and stroke paints the base constructor created, fill first so the stroke lies on top.
 */
package app.svg.shape;

import android.graphics.Canvas;

import app.core.AppUtils;
import app.sticker.StickerColors;

import org.xml.sax.Attributes;

public class CircleElement extends VectorElement {
    public final float centerX;
    public final float centerY;
    public final float radius;

    public CircleElement(Attributes attributes) {
        super(SHAPE_TYPE_CIRCLE, attributes);

        // A missing or unparseable coordinate or radius falls back to 0, so a circle without r
        // draws nothing visible.
        centerX = AppUtils.parseFloat(attributes.getValue("cx"), 0);
        centerY = AppUtils.parseFloat(attributes.getValue("cy"), 0);
        radius = AppUtils.parseFloat(attributes.getValue("r"), 0);
    }

    @Override
    public void drawContent(Canvas canvas, StickerColors colors) {
        if(fillPaint != null) {
            canvas.drawCircle(centerX, centerY, radius, fillPaint);
        }
        if(strokePaint != null) {
            canvas.drawCircle(centerX, centerY, radius, strokePaint);
        }
    }
}
