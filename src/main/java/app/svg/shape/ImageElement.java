/*
 * Represents an SVG image element that draws no content; only the base attribute parsing runs.
 */
package app.svg.shape;

import android.graphics.Canvas;

import app.sticker.StickerColors;

import org.xml.sax.Attributes;

public class ImageElement extends VectorElement {

    public ImageElement(Attributes attributes) {
        super(SHAPE_TYPE_IMAGE, attributes);
    }

    @Override
    public void drawContent(Canvas canvas, StickerColors colors) {
        // do nothing
    }
}
