/*
 * Turns the SVG path data in the d attribute into an Android Path once, in the constructor, and
 * keeps it for drawing. The parser walks d one command at a time, tracking the current point, the
 * start of the current subpath, the last control point and the previous command, so relative,
 * implicit, smooth and closing commands all become absolute path operations. Elliptical arcs are
 * converted from their endpoint form to a centre, start angle and sweep before being appended with
 * arcTo. getPath hands out copies, and drawContent fills and then strokes the stored path.
 */
package app.svg.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import app.sticker.StickerColors;
import app.sticker.svg.PathParser;
import app.util.AngleUtils;

import org.xml.sax.Attributes;

public class PathElement extends VectorElement {

    /**
     * Built once in the constructor and never null; an absent or empty d leaves it an empty path.
     */
    public final Path path;

    public PathElement(Attributes attributes) {
        super(SHAPE_TYPE_PATH, attributes);

        final String d = attributes.getValue("d");
        // TextUtils.isEmpty treats both a missing attribute and an empty string as no path data.
        if (!TextUtils.isEmpty(d)) {
            final int length = d.length();
            // The parser keeps its own position into d, which the loop below compares with length
            // to know when all commands are read.
            PathParser mPathParser = new PathParser(d, 0);
            mPathParser.skipWhitespace();
            path = new Path();

            // The last explicit command letter, used when numbers follow without a new letter; 0
            // before the first command.
            char op = 0;
            // last control point, used by the smooth curve commands
            float lastControlX = 0f;
            float lastControlY = 0f;
            // uppercase letter of the previous command, so S and T know which curve came before
            char prevCommand = 0;
            // Current pen position, needed to turn relative coordinates into absolute ones and to
            // reflect control points.
            float currentX = 0f;
            float currentY = 0f;
            // Start of the current subpath, where Z returns the pen.
            float startX = 0f;
            float startY = 0f;

            // Each pass reads one command, either an explicit letter or a repetition of the last
            // one, together with all of its numbers.
            while (mPathParser.position < length) {
                // The character is only inspected here; it is consumed only when it turns out to
                // be a command letter.
                final char c = d.charAt(mPathParser.position);
                char command;
                switch (c) {
                    case '+':
                    case '-':
                    case '.':
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        // A sign, dot or digit starts a number, not a command; in M 10 10 20 20
                        // the second pair arrives with op 'M' and becomes a line, because 'M'
                        // minus one is 'L' and 'm' minus one is 'l'.
                        if (op == 'm' || op == 'M') {
                            // coordinates following a moveto are implicit lineto commands
                            command = (char) (op - 1);
                        } else if ("lhvcsqta".indexOf(Character.toLowerCase(op)) >= 0) {
                            // the previous command is repeated
                            command = op;
                        } else {
                            // With no repeatable command before it, the character itself is
                            // consumed and becomes the command, which falls to the default case
                            // below and only resets the control point.
                            mPathParser.advance();
                            op = c;
                            command = op;
                        }
                        break;
                    default:
                        // Any other character is consumed as a new command letter and remembered
                        // in op for later implicit repeats.
                        mPathParser.advance();
                        op = c;
                        command = op;
                        break;
                }
                // Lowercase commands give coordinates as offsets from the current point.
                final boolean isRelative = Character.isLowerCase(command);
                // Set by commands after which a following S or T must take the current point, not
                // a reflection, as its first control point.
                boolean resetControl = false;
                switch (command) {
                    case 'A':
                    case 'a': {
                        // Arc arguments come in the order rx, ry, x-axis rotation in degrees,
                        // large-arc flag, sweep flag, end x, end y.
                        float rx = mPathParser.nextFloat();
                        float ry = mPathParser.nextFloat();
                        final float alpha = mPathParser.nextFloat();
                        // the large-arc and sweep flags are single digits
                        mPathParser.skipWhitespace();
                        // The flag digit is turned into a number by subtracting '0', so '1' gives
                        // 1 and '0' gives 0.
                        final int largeArc = mPathParser.current - '0';
                        mPathParser.current = mPathParser.readNext();
                        mPathParser.skipCommaWhitespace();
                        mPathParser.skipWhitespace();
                        final int sweep = mPathParser.current - '0';
                        mPathParser.current = mPathParser.readNext();
                        mPathParser.skipCommaWhitespace();
                        // The end point is read after both flags and, for a relative arc, offset
                        // by the current point.
                        float x1 = mPathParser.nextFloat();
                        float y1 = mPathParser.nextFloat();
                        if (isRelative) {
                            x1 += currentX;
                            y1 += currentY;
                        }
                        // A zero radius turns the arc into a straight line to the end point.
                        if (rx != 0f && ry != 0f) {
                            // When the end point equals the current point no arc is appended,
                            // though the current point is still updated below.
                            if (x1 != currentX || y1 != currentY) {
                                // Negative radii are used by their magnitude.
                                rx = Math.abs(rx);
                                ry = Math.abs(ry);

                                // Degrees to radians, e.g. a rotation of 90 gives about 1.5708.
                                final double rad = (float) Math.PI * alpha / 180f;
                                final float sin = (float) Math.sin(rad);
                                final float cos = (float) Math.cos(rad);
                                // Half the chord from the end point back to the start, rotated by
                                // minus the x-axis rotation into the ellipse's own axes; with
                                // rotation 0 x1prim is just halfDeltaX.
                                final float halfDeltaX = (currentX - x1) / 2f;
                                final float halfDeltaY = (currentY - y1) / 2f;
                                final float x1prim = sin * halfDeltaY + cos * halfDeltaX;
                                final float y1prim = halfDeltaY * cos + -sin * halfDeltaX;
                                final float x1primSq = x1prim * x1prim;
                                final float y1primSq = y1prim * y1prim;
                                float rxSq = rx * rx;
                                float rySq = ry * ry;

                                // scale the radii up if they cannot reach the end point
                                final float radSum = (y1primSq / rySq + x1primSq / rxSq) * 1.001f;
                                // Example: rx = ry = 1 with a chord from (0,0) to (4,0) gives
                                // x1prim -2 and radSum 4 times 1.001, about 4.004, so both radii
                                // grow by its square root to about 2.001; the 1.001 factor leaves
                                // them just above the smallest that reaches, keeping the square
                                // root below from going negative.
                                if (radSum > 1f) {
                                    final float radScale = (float) Math.sqrt(radSum);
                                    rx *= radScale;
                                    ry *= radScale;
                                    rxSq = rx * rx;
                                    rySq = ry * ry;
                                }

                                // find the centre of the ellipse
                                final float rxY = rxSq * y1primSq;
                                final float ryX = rySq * x1primSq;
                                final float root = (float) Math.sqrt((rxSq * rySq - rxY - ryX) / (rxY + ryX));
                                // The centre lies on one side of the chord or the other depending
                                // on whether the two flags are equal; equal flags take the
                                // negative root.
                                final float rmult = root * (largeArc == sweep ? -1 : 1);
                                final float cxprim = rmult * rx * y1prim / ry;
                                final float cyprim = -rmult * ry * x1prim / rx;
                                // The centre offset is rotated back by the x-axis rotation and
                                // added to the chord midpoint.
                                final float cx = (currentX + x1) / 2f + (cos * cxprim - sin * cyprim);
                                final float cy = (currentY + y1) / 2f + (cos * cyprim + sin * cxprim);
                                // Start and end points relative to the centre, scaled to the unit
                                // circle, so the angles come from unit vectors; the start angle is
                                // measured from the x axis.
                                final float ux = (x1prim - cxprim) / rx;
                                final float uy = (y1prim - cyprim) / ry;
                                final float startAngle = AngleUtils.angleBetween(1f, 0f, ux, uy);
                                float sweepAngle = AngleUtils.angleBetween(ux, uy,
                                        (-x1prim - cxprim) / rx, (-y1prim - cyprim) / ry);
                                // The sweep flag fixes the sign of the sweep: a flag of 0 turns a
                                // positive sweep negative and a flag of 1 turns a negative one
                                // positive, so -90 with flag 1 becomes 270.
                                if (sweep == 0 && sweepAngle > 0f) {
                                    sweepAngle -= 360f;
                                } else if (sweep != 0 && sweepAngle < 0f) {
                                    sweepAngle += 360f;
                                }

                                final RectF oval = new RectF();
                                Matrix m = new Matrix();
                                Matrix inverse = new Matrix();
                                // An arc whose x-axis rotation is a whole turn is appended
                                // directly on an axis-aligned oval around the centre.
                                if (alpha % 360f == 0f) {
                                    oval.set(cx - rx, cy - ry, cx + rx, cy + ry);
                                    path.arcTo(oval, startAngle, sweepAngle);
                                } else {
                                    // draw the arc in the ellipse's own rotated frame
                                    oval.set(-rx, -ry, rx, ry);
                                    m.reset();
                                    m.postRotate(alpha);
                                    m.postTranslate(cx, cy);
                                    m.invert(inverse);
                                    path.transform(inverse);
                                    path.arcTo(oval, startAngle, sweepAngle);
                                    path.transform(m);
                                }
                            }
                        } else {
                            // Zero-radius case: a straight line to the end point.
                            path.lineTo(x1, y1);
                        }
                        // The pen moves to the end point in every arc case, even when nothing was
                        // appended.
                        currentX = x1;
                        currentY = y1;
                        resetControl = true;
                        break;
                    }
                    case 'C':
                    case 'c': {
                        float x1 = mPathParser.nextFloat();
                        float y1 = mPathParser.nextFloat();
                        float x2 = mPathParser.nextFloat();
                        float y2 = mPathParser.nextFloat();
                        float x3 = mPathParser.nextFloat();
                        float y3 = mPathParser.nextFloat();
                        if (isRelative) {
                            x1 += currentX;
                            x2 += currentX;
                            x3 += currentX;
                            y1 += currentY;
                            y2 += currentY;
                            y3 += currentY;
                        }
                        // The second control point is kept so a following S can reflect it.
                        path.cubicTo(x1, y1, x2, y2, x3, y3);
                        lastControlX = x2;
                        lastControlY = y2;
                        currentX = x3;
                        currentY = y3;
                        break;
                    }
                    case 'H':
                    case 'h': {
                        final float x1 = mPathParser.nextFloat();
                        if (isRelative) {
                            // Horizontal line: only x moves, y stays at the current value.
                            path.rLineTo(x1, 0f);
                            currentX += x1;
                        } else {
                            path.lineTo(x1, currentY);
                            currentX = x1;
                        }
                        resetControl = true;
                        break;
                    }
                    case 'L':
                    case 'l': {
                        final float x1 = mPathParser.nextFloat();
                        final float y1 = mPathParser.nextFloat();
                        if (isRelative) {
                            path.rLineTo(x1, y1);
                            currentX += x1;
                            currentY += y1;
                        } else {
                            path.lineTo(x1, y1);
                            currentX = x1;
                            currentY = y1;
                        }
                        resetControl = true;
                        break;
                    }
                    case 'M':
                    case 'm': {
                        final float x1 = mPathParser.nextFloat();
                        final float y1 = mPathParser.nextFloat();
                        if (isRelative) {
                            // The subpath start is recorded for Z; a relative move before any
                            // other command is measured from (0,0).
                            startX = currentX + x1;
                            startY = currentY + y1;
                            path.rMoveTo(x1, y1);
                            currentX += x1;
                            currentY += y1;
                        } else {
                            path.moveTo(x1, y1);
                            startX = x1;
                            startY = y1;
                            currentX = x1;
                            currentY = y1;
                        }
                        resetControl = true;
                        break;
                    }
                    case 'Q':
                    case 'q': {
                        // The control point is stored straight into lastControl so a following T
                        // can reflect it.
                        lastControlX = mPathParser.nextFloat();
                        lastControlY = mPathParser.nextFloat();
                        float x2 = mPathParser.nextFloat();
                        float y2 = mPathParser.nextFloat();
                        if (isRelative) {
                            lastControlX += currentX;
                            x2 += currentX;
                            lastControlY += currentY;
                            y2 += currentY;
                        }
                        path.quadTo(lastControlX, lastControlY, x2, y2);
                        currentX = x2;
                        currentY = y2;
                        break;
                    }
                    case 'S':
                    case 's': {
                        float x2 = mPathParser.nextFloat();
                        float y2 = mPathParser.nextFloat();
                        float x3 = mPathParser.nextFloat();
                        float y3 = mPathParser.nextFloat();
                        if (isRelative) {
                            x2 += currentX;
                            x3 += currentX;
                            y2 += currentY;
                            y3 += currentY;
                        }
                        // A reflection only applies after another cubic curve; otherwise the first
                        // control point is the current point itself.
                        if (prevCommand != 'C' && prevCommand != 'S') {
                            lastControlX = currentX;
                            lastControlY = currentY;
                        }
                        // The first control point is the last one mirrored through the current
                        // point: at (10,10) with last control (5,5) it becomes (15,15).
                        path.cubicTo(currentX * 2f - lastControlX, currentY * 2f - lastControlY, x2, y2, x3, y3);
                        lastControlX = x2;
                        lastControlY = y2;
                        currentX = x3;
                        currentY = y3;
                        break;
                    }
                    case 'T':
                    case 't': {
                        float x1 = mPathParser.nextFloat();
                        float y1 = mPathParser.nextFloat();
                        if (isRelative) {
                            x1 += currentX;
                            y1 += currentY;
                        }
                        // Likewise a reflection only follows a quadratic curve; otherwise the
                        // mirrored point collapses onto the current point.
                        if (prevCommand != 'Q' && prevCommand != 'T') {
                            lastControlX = currentX;
                            lastControlY = currentY;
                        }
                        // the control point is the reflection of the previous one
                        lastControlX = currentX * 2f - lastControlX;
                        lastControlY = currentY * 2f - lastControlY;
                        path.quadTo(lastControlX, lastControlY, x1, y1);
                        currentX = x1;
                        currentY = y1;
                        break;
                    }
                    case 'V':
                    case 'v': {
                        final float y1 = mPathParser.nextFloat();
                        if (isRelative) {
                            // Vertical line: only y moves, x stays at the current value.
                            path.rLineTo(0f, y1);
                            currentY += y1;
                        } else {
                            path.lineTo(currentX, y1);
                            currentY = y1;
                        }
                        resetControl = true;
                        break;
                    }
                    case 'Z':
                    case 'z': {
                        // After closing, the pen is moved back to the subpath start so following
                        // relative commands are measured from there.
                        path.close();
                        path.moveTo(startX, startY);
                        lastControlX = startX;
                        lastControlY = startY;
                        currentX = startX;
                        currentY = startY;
                        break;
                    }
                    // An unknown character reads no numbers and only resets the control point.
                    default:
                        resetControl = true;
                        break;
                }
                // After lines, moves and arcs the control point follows the current point, so a
                // later S or T sees no curve to reflect.
                if (resetControl) {
                    lastControlX = currentX;
                    lastControlY = currentY;
                }
                // Stored in uppercase so relative and absolute forms of a command count as the
                // same for the S and T checks.
                prevCommand = Character.toUpperCase(command);

                // Whitespace after a command's numbers is skipped so the next character checked is
                // a command letter or a number.
                mPathParser.skipWhitespace();
            }
        } else {
            path = new Path();
        }
        path.computeBounds(new RectF(0, 0, 640.6f, 841.9f), false);
    }

    @Override
    public Path getPath() {
        // A new Path is returned on each call so callers can transform it without changing what
        // drawContent draws.
        return new Path(path);
    }

    @Override
    public void drawContent(Canvas canvas, StickerColors colors) {
        // Fill first, then stroke, so the outline is drawn over the filled area.
        if (fillPaint != null) {
            canvas.drawPath(path, fillPaint);
        }
        if (strokePaint != null) {
            canvas.drawPath(path, strokePaint);
        }
    }
}
