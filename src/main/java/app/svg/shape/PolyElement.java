/*
 * Holds an SVG polyline or polygon built from its points attribute as a path of straight segments,
 * closed when the close flag is set, and draws it with the fill and stroke paints.
 */
package app.svg.shape;

import android.graphics.Canvas;
import android.graphics.Path;

import app.core.AppUtils;
import app.sticker.StickerColors;

import org.xml.sax.Attributes;

public class PolyElement extends VectorElement {
    public final Path path;

    public PolyElement(Attributes attributes, boolean close) {
        super(SHAPE_TYPE_POLY, attributes);

        final String value = attributes.getValue("points");
        // Points are split on single commas or spaces and read in x, y pairs: "0,0 10,0 10,10"
        // moves to (0,0) and adds lines to (10,0) and (10,10).
        final String[] strings = value.split("[, ]");
        path = new Path();
        path.moveTo(AppUtils.parseFloat(strings[0], 0), AppUtils.parseFloat(strings[1], 0));
        for (int i = 2; i < strings.length; i += 2) {
            path.lineTo(AppUtils.parseFloat(strings[i], 0), AppUtils.parseFloat(strings[i + 1], 0));
        }
        // Closing adds the last edge back to the first point, which is what separates a polygon
        // from a polyline.
        if (close) {
            path.close();
        }
    }

    @Override
    public void drawContent(Canvas canvas, StickerColors colors) {
        if (fillPaint != null) {
            canvas.drawPath(path, fillPaint);
        }
        if (strokePaint != null) {
            canvas.drawPath(path, strokePaint);
        }
    }
}
