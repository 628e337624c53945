package app.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.widget.FrameLayout;

import app.chat.message.ChatMessage;
import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * Base of every message row of a chat. It keeps the bound message and the row flags, and draws
 * the message's bubble behind its content in the paint the chat list sets with setGradient (the
 * bubble colors run along the visible list). Outgoing bubbles sit at the end, incoming at the
 * start; subclasses fill the content in bind.
 */
public class GradientItemView extends FrameLayout {

    public final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bubbleBounds = new RectF();
    public ChatMessage message;
    public boolean showDivider;
    public boolean topless;
    public boolean unread;
    public boolean closesGroup;
    /** Subclasses that draw their own background turn the bubble off. */
    public boolean drawBubble = true;

    public GradientItemView(Context context) {
        super(context);
        setWillNotDraw(false);
        bubblePaint.setColor(ThemeManager.getInstance().dimColor);
    }

    /** Binds a message with its row flags, as the adapter hands them over. */
    public void bind(ChatMessage message, boolean showDivider, boolean topless, boolean unread, boolean closesGroup) {
        this.message = message;
        this.showDivider = showDivider;
        this.topless = topless;
        this.unread = unread;
        this.closesGroup = closesGroup;
        bind(message, topless, closesGroup, unread);
        requestLayout();
        invalidate();
    }

    /** Fills the content; sameUser: the row above is by the same sender; bottomGap: last of a group. */
    public void bind(ChatMessage message, boolean sameUser, boolean bottomGap, boolean forceUpdate) {
    }

    public boolean isOutgoing() {
        return message != null && message.isOwnMessage();
    }

    public void setGradient(android.graphics.LinearGradient shader) {
        bubblePaint.setShader(shader);
        invalidate();
    }

    public void setScale(float scale) {
        if (Float.isNaN(scale)) return;
        setScaleX(scale);
        setScaleY(scale);
    }

    /** The row leaves the screen: drops what the content holds. */
    public void recycle() {
        release();
        message = null;
    }

    public void release() {
    }

    /** Progress of the row's appear animation, 0 to 1. */
    public void setAnimationProgress(float progress) {
        setAlpha(progress);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!drawBubble || message == null || getChildCount() == 0) {
            return;
        }
        float radius = Dimens.dp(18);
        float left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            left = Math.min(left, child.getLeft());
            top = Math.min(top, child.getTop());
            right = Math.max(right, child.getRight());
            bottom = Math.max(bottom, child.getBottom());
        }
        if (right <= left || bottom <= top) return;
        bubbleBounds.set(left, top, right, bottom);
        canvas.drawRoundRect(bubbleBounds, radius, radius, bubblePaint);
    }
}
