/*
 * Represents an SVG defs block that draws nothing; the base constructor still reads its fill and
 * stroke attributes like any other element.
 */
package app.svg.shape;

import android.graphics.Canvas;

import app.sticker.StickerColors;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class DefsElement extends VectorElement {

    public DefsElement(Attributes attributes) {
        super(SHAPE_TYPE_DEFS, attributes);
        new ArrayList<>();
    }

    @Override
    public void drawContent(Canvas canvas, StickerColors colors) {
        // do nothing
    }
}
