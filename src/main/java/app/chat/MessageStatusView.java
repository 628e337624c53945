package app.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tellaria.R;

import app.chat.message.ChatMessage;
import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * The small send-state mark on one's own media messages: a clock while the message has no server
 * id yet, a check once it has one. Incoming messages show nothing.
 */
public class MessageStatusView extends View {

    /** Takes the message the mark is for. */
    public class StatusBinder {
        public ChatMessage message;
        public int iconRes;

        public void bindMessage(ChatMessage message, boolean forceUpdate) {
            int res = message == null || !message.isOwnMessage() ? 0
                    : message.messageId > 0 ? R.drawable.ic_check : R.drawable.ic_clock;
            if (!forceUpdate && res == iconRes && message == this.message) {
                return;
            }
            this.message = message;
            iconRes = res;
            icon = res == 0 ? null : ThemeManager.getTintedDrawable(res, Color.WHITE);
            setVisibility(res == 0 ? GONE : VISIBLE);
            invalidate();
        }
    }

    public final StatusBinder statusBinder = new StatusBinder();
    public Drawable icon;
    public final int size = Dimens.dp(16);

    public MessageStatusView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (icon != null) {
            icon.setBounds(0, 0, getWidth(), getHeight());
            icon.draw(canvas);
        }
    }
}
