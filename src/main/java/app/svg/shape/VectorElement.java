/*
 * Base for all parsed SVG elements: the attribute constructor turns fill, opacity and stroke into
 * paints, and draw recolours the fill from the sticker colours, applies any transform and clip,
 * and then calls the subclass's drawContent. Subclasses only read their geometry and draw it with
 * the paints prepared here.
 */
package app.svg.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.text.TextUtils;

import app.core.AppUtils;
import app.controller.ThemeManager;
import app.sticker.StickerColors;

import org.xml.sax.Attributes;

public abstract class VectorElement {
    public static final int SHAPE_TYPE_CIRCLE = 1;
    public static final int SHAPE_TYPE_ELLIPSE = 2;
    public static final int SHAPE_TYPE_GROUP = 3;
    public static final int SHAPE_TYPE_LINE = 4;
    public static final int SHAPE_TYPE_PATH = 5;
    public static final int SHAPE_TYPE_POLY = 6;
    public static final int SHAPE_TYPE_RECTANGLE = 7;
    public static final int SHAPE_TYPE_DEFS = 8;
    public static final int SHAPE_TYPE_IMAGE = 9;

    /**
     * Multiplied into the fill colour on each draw; a value of 0 or less keeps the fill paint from
     * being created.
     */
    public final float opacity;
    public Paint strokePaint = null;
    public Paint fillPaint = null;
    /**
     * The parsed fill colour; 0 means no fill, and this value, not the paint's current colour, is
     * what draw matches against the template colours.
     */
    public int fillColor = 0;
    /**
     * Neither constructor sets the clip or the transform; they stay null until assigned from
     * outside, in which case draw skips them.
     */
    public Path clipPath = null;
    public Transform transform = null;

    public VectorElement(int shapeType, Attributes attrs) {
        if (attrs != null) {

            final String fillStr = attrs.getValue("fill");
            // No fill attribute means opaque black, while "none" means no fill.
            if (TextUtils.isEmpty(fillStr)) {
                fillColor = 0xff000000;
            } else if ("none".equals(fillStr)) {
                fillColor = 0;
            } else {
                fillColor = AppUtils.parseColor(fillStr);
            }
            opacity = AppUtils.parseFloat(attrs.getValue("opacity"), 1f);
            // A fill paint exists only for a non-zero colour with positive opacity, so drawContent
            // implementations skip filling when it is null.
            if (fillColor != 0 && opacity > 0) {
                fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setColor(fillColor);
                fillPaint.setStyle(Paint.Style.FILL);
            }

            final String strokeStr = attrs.getValue("stroke");
            if (!TextUtils.isEmpty(strokeStr) && !"none".equals(strokeStr)) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStyle(Paint.Style.STROKE);
                // Color.parseColor throws IllegalArgumentException for a colour string it does not
                // recognise.
                strokePaint.setColor(Color.parseColor(strokeStr));

                final int strokeWidth = AppUtils.parseInt(attrs.getValue("stroke-width"));
                // Only positive widths and miter limits are applied; otherwise the paint's own
                // default stays.
                if (strokeWidth > 0) {
                    strokePaint.setStrokeWidth(strokeWidth);
                }

                final int strokeMiterlimit = AppUtils.parseInt(attrs.getValue("stroke-miterlimit"));
                if (strokeMiterlimit > 0) {
                    strokePaint.setStrokeMiter(strokeMiterlimit);
                }
            }
        } else {
            opacity = 1f;
        }
    }

    /**
     * Elements built in code get neither paint, so draw only transforms and clips around their
     * content.
     */
    public VectorElement(int shapeType, int fillColor, float opacity) {
        this.fillColor = fillColor;
        this.opacity = opacity;

        strokePaint = null;
        fillPaint = null;
    }

    public Path getPath() {
        return null;
    }

    public final void draw(Canvas canvas, StickerColors colors) {
        if (fillPaint != null) {
            // template colors are replaced by the colors of the sticker
            int fillColor = this.fillColor;
            if (StickerColors.DEFAULT_ACCESSORIES_COLOR == fillColor) {
                fillColor = colors.accessories;
            } else if (StickerColors.DEFAULT_EYES_COLOR == fillColor) {
                fillColor = colors.eyes;
            } else if (StickerColors.DEFAULT_HAIR_COLORS[0] == fillColor ||
                    StickerColors.DEFAULT_HAIR_COLORS[1] == fillColor) {
                fillColor = colors.hair;
            } else if (StickerColors.DEFAULT_HEAD_COLOR == fillColor) {
                fillColor = colors.head;
            } else if (StickerColors.DEFAULT_MOUTH_COLOR == fillColor) {
                fillColor = colors.mouth;
            }

            // The chosen colour is combined with opacity each time, since the sticker colours may
            // differ between calls.
            fillPaint.setColor(ThemeManager.withAlpha(fillColor, opacity));
        }
        int saved = -1;
        if (transform != null) {
            // The canvas is saved only when some step will change it, and restored at the end so
            // siblings are unaffected.
            if (transform.hasTranslate() || transform.hasScale() || transform.rotation != 0) {
                saved = canvas.save();
                // Order is translate, then rotate about a fixed pivot, then scale, so scaling
                // happens in the translated and rotated frame.
                if (transform.hasTranslate()) {
                    canvas.translate(transform.translateX, transform.translateY);
                }
                if (transform.rotation != 0) {
                    canvas.rotate(transform.rotation, 320.3f, 420.95f);
                }
                if (transform.hasScale()) {
                    canvas.scale(transform.scaleX, transform.scaleY);
                }
            }
        }
        // The clip is applied after the transform, so clipPath is read in the transformed
        // coordinates, and its own save and restore drop it before the transform is undone.
        if (clipPath != null) {
            int count = canvas.save();
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
            drawContent(canvas, colors);
            canvas.restoreToCount(count);
        } else {
            drawContent(canvas, colors);
        }
        if (saved > 0) {
            canvas.restoreToCount(saved);
        }
    }

    /**
     * Draws the element's geometry with the paints prepared here; called only from draw, after
     * colours, transform and clip are in place.
     */
    public abstract void drawContent(Canvas canvas, StickerColors colorSet);
}
