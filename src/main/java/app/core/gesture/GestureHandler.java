package app.core.gesture;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import app.ui.cards.TextLayoutHost;

/**
 * Hit-tests touches against the clickable spans of a text a view draws itself: a press on a span
 * is taken, and lifting the finger on the same span clicks it.
 */
public class GestureHandler {
    /** The span pressed last, until the touch ends. */
    public ClickableSpan pressedSpan;

    public static GestureHandler create() {
        return new GestureHandler();
    }

    /**
     * Returns true when the event belongs to a clickable span of text, so the host consumes it.
     */
    public boolean handleTouch(TextLayoutHost host, CharSequence text, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) {
            pressedSpan = null;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return pressedSpan != null;
        }

        ClickableSpan span = findSpan(host, text, event.getX(), event.getY());
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = span;
            return span != null;
        }

        ClickableSpan pressed = pressedSpan;
        pressedSpan = null;
        if (span != null && span == pressed) {
            if (host instanceof View) {
                span.onClick((View) host);
            }
            return true;
        }
        return false;
    }

    /** The clickable span under the point (in the host's coordinates), or null. */
    public static ClickableSpan findSpan(TextLayoutHost host, CharSequence text, float x, float y) {
        Layout layout = host.getLayout();
        if (layout == null || !(text instanceof Spanned)) {
            return null;
        }
        int left = host.getTotalPaddingLeft();
        int top = host.getTotalPaddingTop();
        if (host instanceof View) {
            x += ((View) host).getScrollX();
            y += ((View) host).getScrollY();
        }
        x -= left;
        y -= top;
        if (y < 0 || y > layout.getHeight()) {
            return null;
        }
        int line = layout.getLineForVertical((int) y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        Spanned spanned = (Spanned) text;
        ClickableSpan[] spans = spanned.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
