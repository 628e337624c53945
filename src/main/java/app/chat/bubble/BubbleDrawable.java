/*
 * Draws a chat bubble by stroking a path built from the bounds field, pointing to the right for
 * outgoing messages and to the left for incoming ones, with an optional tail at the bottom.
 * Setters that change geometry only set dirty. updatePath rebuilds bubblePath from buildPath and
 * clears the flag, and draw, setColor and invalidateSelf each call updatePath first. draw also
 * fills in a theme colour when none is set and applies scaleX and scaleY.
 */
package app.chat.bubble;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.controller.ThemeManager;
import app.core.CustomPath;
import app.core.Dimens;

public class BubbleDrawable extends Drawable {
    public static final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final float cornerRadius = Dimens.cornerRadius;
    public static final int padding = Dimens.padding;
    public static final int inset = padding;
    /**
     * Tail depth derived from padding: with a padding of 12 px the tail is 8 px, and buildPath
     * uses it as both the notch's horizontal and vertical extent.
     */
    public static final float tailSize = inset / 1.5f;
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean outgoing = false;
    public boolean tail = false;
    /**
     * Set by every setter that affects the shape; updatePath rebuilds bubblePath only while this
     * is true, then clears it.
     */
    public boolean dirty = false;
    /**
     * Geometry source for buildPath; setWidth writes only its left and right, and an empty rect
     * gives an empty path.
     */
    public RectF bounds = new RectF();
    public float radius = cornerRadius;
    /**
     * Any value other than 1 on either axis makes draw scale the canvas about its origin before
     * stroking.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    /**
     * Null until the first rebuild; draw returns without drawing while it is null.
     */
    public CustomPath bubblePath = null;

    static {
        whitePaint.setColor(Color.WHITE);
    }

    public BubbleDrawable() {
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // Rounded bubble outline; with a tail the bottom corner on the message side is drawn as a pointer.
    private CustomPath buildPath(RectF bounds, boolean outgoing, boolean tail, float radius) {
        CustomPath path = new CustomPath();
        if (bounds.isEmpty()) {
            return path;
        }

        float strokeWidth = Dimens.strokeWidth;
        // Corner extent along each edge: radius minus half the stroke width, e.g. radius 10 and
        // stroke 2 give 9, so each corner is a cubic spanning 9 px on both sides.
        float halfStroke = radius - strokeWidth / 2f;
        // The body rect is shifted off the tail side: outgoing bodies stop padding short of
        // bounds.right and incoming ones start inset after bounds.left, leaving room for the tail
        // tip to reach that bounds edge.
        RectF bubbleRect = outgoing ? new RectF(bounds.left - inset, bounds.top, bounds.right - padding, bounds.bottom) : new RectF(bounds.left + inset, bounds.top, bounds.right + padding, bounds.bottom);
        // The outline starts just right of the top-left corner and runs clockwise, so every branch
        // below has to finish on the left edge before the shared closing corner.
        path.moveTo(bubbleRect.left + halfStroke, bubbleRect.top);
        if (outgoing) {
            path.lineTo(bubbleRect.right - halfStroke, bubbleRect.top);
            path.cubicTo(bubbleRect.right - halfStroke, bubbleRect.top, bubbleRect.right, bubbleRect.top, bubbleRect.right, bubbleRect.top + halfStroke);
            if (tail) {
                // Outgoing tail: the right edge stops padding + halfStroke/2 above the bottom,
                // curves out to bounds.right, comes back to a notch tailSize in and up, then drops
                // onto the bottom edge.
                path.lineTo(bubbleRect.right, bubbleRect.bottom - (padding + halfStroke / 2f));
                path.cubicTo(bubbleRect.right, bubbleRect.bottom - (padding + halfStroke / 2f), bubbleRect.right - strokeWidth, bubbleRect.bottom - tailSize, bounds.right, bubbleRect.bottom);
                path.lineTo(bounds.right, bubbleRect.bottom);
                path.cubicTo(bounds.right, bubbleRect.bottom, bubbleRect.right - strokeWidth, bubbleRect.bottom, bubbleRect.right - tailSize, bubbleRect.bottom - tailSize);
                path.lineTo(bubbleRect.right - tailSize, bubbleRect.bottom - tailSize);
                path.cubicTo(bubbleRect.right - tailSize, bubbleRect.bottom - tailSize, bubbleRect.right - tailSize, bubbleRect.bottom, bubbleRect.right - (tailSize + halfStroke), bubbleRect.bottom);
            } else {
                path.lineTo(bubbleRect.right, bubbleRect.bottom - halfStroke);
                path.cubicTo(bubbleRect.right, bubbleRect.bottom - halfStroke, bubbleRect.right, bubbleRect.bottom, bubbleRect.right - halfStroke, bubbleRect.bottom);
            }
            path.lineTo(bubbleRect.left + halfStroke, bubbleRect.bottom);
            path.cubicTo(bubbleRect.left + halfStroke, bubbleRect.bottom, bubbleRect.left, bubbleRect.bottom, bubbleRect.left, bubbleRect.bottom - halfStroke);
        } else {
            path.lineTo(bubbleRect.right - halfStroke, bubbleRect.top);
            path.cubicTo(bubbleRect.right - halfStroke, bubbleRect.top, bubbleRect.right, bubbleRect.top, bubbleRect.right, bubbleRect.top + halfStroke);
            path.lineTo(bubbleRect.right, bubbleRect.bottom - halfStroke);
            path.cubicTo(bubbleRect.right, bubbleRect.bottom - halfStroke, bubbleRect.right, bubbleRect.bottom, bubbleRect.right - halfStroke, bubbleRect.bottom);
            if (tail) {
                // Incoming tail mirrors the outgoing one: the bottom edge runs to a notch tailSize
                // in, curves out to bounds.left, then climbs to padding + halfStroke/2 above the
                // bottom on the left edge.
                path.lineTo(bubbleRect.left + tailSize + halfStroke, bubbleRect.bottom);
                path.cubicTo(bubbleRect.left + tailSize + halfStroke, bubbleRect.bottom, bubbleRect.left + tailSize, bubbleRect.bottom, bubbleRect.left + tailSize, bubbleRect.bottom - tailSize);
                path.lineTo(bubbleRect.left + tailSize, bubbleRect.bottom - tailSize);
                path.cubicTo(bubbleRect.left + tailSize, bubbleRect.bottom - tailSize, bubbleRect.left + strokeWidth, bubbleRect.bottom, bounds.left, bubbleRect.bottom);
                path.lineTo(bounds.left, bubbleRect.bottom);
                path.cubicTo(bounds.left, bubbleRect.bottom, bubbleRect.left + strokeWidth, bubbleRect.bottom - tailSize, bubbleRect.left, bubbleRect.bottom - (padding + halfStroke / 2f));
            } else {
                path.lineTo(bubbleRect.left + halfStroke, bubbleRect.bottom);
                path.cubicTo(bubbleRect.left + halfStroke, bubbleRect.bottom, bubbleRect.left, bubbleRect.bottom, bubbleRect.left, bubbleRect.bottom - halfStroke);
            }
        }

        // Top-left corner shared by all four shape variants, closing the outline.
        path.lineTo(bubbleRect.left, bubbleRect.top + halfStroke);
        path.cubicTo(bubbleRect.left, bubbleRect.top + halfStroke, bubbleRect.left, bubbleRect.top, bubbleRect.left + halfStroke, bubbleRect.top);
        path.close();
        return path;
    }

    public float getHeight() {
        return bounds.height();
    }

    public float getWidth() {
        return bounds.width();
    }

    public void setColor(int color) {
        strokePaint.setColor(color);
        // Rebuilds if needed, then calls the base invalidateSelf directly, skipping this class's
        // override, which would run updatePath a second time.
        updatePath();
        super.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is rebuilt lazily here, so geometry changes made since the last frame appear on
        // this draw.
        updatePath();
        if (bubblePath == null) {
            return;
        }

        // Black and 0 count as no colour: they are replaced by the theme's secondary colour for
        // outgoing bubbles and its accent colour otherwise, so pure black can't be kept as a
        // bubble colour.
        if (strokePaint.getColor() == Color.BLACK || strokePaint.getColor() == 0) {
            strokePaint.setColor(outgoing ? ThemeManager.getInstance().secondary : ThemeManager.getInstance().accent);
        }

        if (scaleX == 1.0f && scaleY == 1.0f) {
            canvas.drawPath(bubblePath, strokePaint);
        } else {
            // Save and restore keep the scale from affecting anything drawn later on the same
            // canvas.
            int saveCount = canvas.save();
            canvas.scale(this.scaleX, this.scaleY);
            canvas.drawPath(this.bubblePath, this.strokePaint);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int i) {
    }

    public final void setOutgoing(boolean z) {
        this.outgoing = z;
        this.dirty = true;
    }

    public final void setTail(boolean z) {
        this.tail = z;
        this.dirty = true;
    }

    public void setWidth(int i) {
        // Only the horizontal extent is set; top and bottom keep whatever values they already had.
        this.bounds.left = 0;
        this.bounds.right = i;
        this.dirty = true;
    }

    @Override
    public void invalidateSelf() {
        // The path is refreshed before the redraw request, so the next draw works from current
        // geometry.
        updatePath();
        super.invalidateSelf();
    }

    public final void updatePath() {
        if (dirty) {
            bubblePath = buildPath(bounds, outgoing, tail, radius);
            dirty = false;
        }
    }

    @Override
    public void setBounds(int i, int i2, int i3, int i4) {
        super.setBounds(i, i2, i3, i4);
        // This only marks the path for a rebuild; the rectangle itself goes to the base Drawable,
        // while buildPath reads the bounds field.
        this.dirty = true;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
