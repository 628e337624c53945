package app.chat;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.tellaria.R;

import app.chat.message.ChatMessage;
import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * The send-state mark inside a text bubble, at the end of its last line: a clock while an own
 * message has no server id yet, a check once it has one; incoming messages show none. The owning
 * TextMessage lays it out (layout), widens its bubble by getContentWidth and places it by offsetX
 * and offsetY; the mark is drawn in paint's colour, which prepare takes from the theme.
 */
public class MessageBubble {
    /** Room kept between the text and the mark, and after the mark. */
    public static final int bubbleEdge = Dimens.dp(4);

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float offsetX = 0;
    public float offsetY = 0;
    public final int iconSize = Dimens.dp(14);
    public ChatMessage message;
    public int iconRes = 0;
    public Drawable icon;

    /** Takes the message the bubble belongs to; animate asks for a fresh icon. */
    public void layout(ChatMessage message, boolean animate) {
        bindMessage(message, animate);
    }

    /**
     * Takes the message's current send state (a newer copy of the same message after an update);
     * without forceUpdate an unchanged state keeps the icon.
     */
    public void bindMessage(ChatMessage message, boolean forceUpdate) {
        int res = message == null || !message.isOwnMessage() ? 0
                : message.messageId > 0 ? R.drawable.ic_check : R.drawable.ic_clock;
        if (!forceUpdate && res == iconRes && this.message != null) {
            this.message = message;
            return;
        }
        this.message = message;
        iconRes = res;
        icon = res == 0 ? null : ThemeManager.getTintedDrawable(res, Color.WHITE);
        if (icon != null) {
            icon.setBounds(0, 0, iconSize, iconSize);
        }
        prepare();
    }

    /** Sets the mark's colour to the text colour of the message's side in the current theme. */
    public void prepare() {
        ThemeManager theme = ThemeManager.getInstance();
        paint.setColor(message != null && message.isOwnMessage() ? theme.onSecondary : theme.onAccent);
    }

    /** Width the mark adds after the text: the edges, plus the icon when there is one. */
    public int getContentWidth() {
        return bubbleEdge + Dimens.spacing + (icon != null ? iconSize + bubbleEdge : 0);
    }

    public void draw(Canvas canvas) {
        if (icon == null) {
            return;
        }
        int sc = canvas.save();
        canvas.translate(offsetX + bubbleEdge, offsetY);
        icon.setColorFilter(new PorterDuffColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN));
        icon.setAlpha(paint.getAlpha());
        icon.draw(canvas);
        canvas.restoreToCount(sc);
    }
}
