/*
 * Holds an SVG line read from x1, y1, x2 and y2, each defaulting to 0, and draws it with the fill
 * paint and then the stroke paint when the base constructor made them.
 */
package app.svg.shape;

import android.graphics.Canvas;

import app.core.AppUtils;
import app.sticker.StickerColors;

import org.xml.sax.Attributes;

public class LineElement extends VectorElement {
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;

    public LineElement(Attributes attributes) {
        super(SHAPE_TYPE_LINE, attributes);

        startX = AppUtils.parseFloat(attributes.getValue("x1"), 0);
        endX = AppUtils.parseFloat(attributes.getValue("x2"), 0);
        startY = AppUtils.parseFloat(attributes.getValue("y1"), 0);
        endY = AppUtils.parseFloat(attributes.getValue("y2"), 0);
    }

    @Override
    public void drawContent(Canvas canvas, StickerColors colors) {
        if(fillPaint != null) {
            // The fill paint has FILL style, and Canvas.drawLine strokes regardless of style, so a
            // filled line is drawn with that paint's width.
            canvas.drawLine(startX, startY, endX, endY, fillPaint);
        }
        if(strokePaint != null) {
            canvas.drawLine(startX, startY, endX, endY, strokePaint);
        }
    }
}
