/*
 * Holds an SVG ellipse read from cx, cy, rx and ry and draws it as an oval, filling before
 * stroking so the outline stays visible over the fill.
 */
package app.svg.shape;

import android.graphics.Canvas;

import app.core.AppUtils;
import app.sticker.StickerColors;

import org.xml.sax.Attributes;

public class EllipseElement extends VectorElement {
    public final float centerX;
    public final float centerY;
    public final float radiusX;
    public final float radiusY;

    public EllipseElement(Attributes attributes) {
        super(SHAPE_TYPE_ELLIPSE, attributes);

        // Each attribute defaults to 0 when absent or unparseable.
        centerX = AppUtils.parseFloat(attributes.getValue("cx"), 0);
        centerY = AppUtils.parseFloat(attributes.getValue("cy"), 0);
        radiusX = AppUtils.parseFloat(attributes.getValue("rx"), 0);
        radiusY = AppUtils.parseFloat(attributes.getValue("ry"), 0);
    }

    @Override
    public void drawContent(Canvas canvas, StickerColors colors) {
        if(fillPaint != null) {
            // The oval is given by its bounding box, centre minus and plus each radius; for cx 10
            // and rx 4 the box spans x 6 to 14.
            canvas.drawOval(centerX - radiusX, centerY - radiusY,
                    centerX + radiusX, centerY + radiusY, fillPaint);
        }
        if(strokePaint != null) {
            canvas.drawOval(centerX - radiusX, centerY - radiusY,
                    centerX + radiusX, centerY + radiusY, strokePaint);
        }
    }
}
