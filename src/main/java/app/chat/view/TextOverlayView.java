/*
 * Hosts a TextMessage's precomputed text layout without child views. Through TextLayoutHost, it
 * gives the gesture handler the layout and its left and top offsets so touches can be mapped onto
 * the text. bind asks the message to relayout. Colour setters and padding or layout getters do
 * nothing, or return 0 or null, for messages that are not TextMessage. While attached,
 * TEXT_UPDATED events rebind the bubble layout of a matching message whose sendState is 1.
 */
package app.chat.view;

import android.content.Context;
import android.text.Layout;
import android.view.MotionEvent;

import app.chat.message.ChatMessage;
import app.chat.message.TextMessage;
import app.core.EventBus;
import app.core.gesture.GestureHandler;
import app.ui.cards.TextLayoutHost;

public class TextOverlayView extends BaseMessageView implements TextLayoutHost, EventBus.EventObserver {
    public final GestureHandler touchHandler;

    public TextOverlayView(Context context) {
        super(context);

        touchHandler = GestureHandler.create();

        // ViewGroups skip onDraw by default, so drawing has to be turned on here.
        setWillNotDraw(false);
        setFocusable(true);
    }

    @Override
    public void bind(ChatMessage message,
              boolean showTail,
              boolean showSender,
              boolean forceUpdate) {
        message.relayout(forceUpdate);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getInstance()
                .register(this, EventBus.TEXT_UPDATED);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance()
                .unregister(this, EventBus.TEXT_UPDATED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch is consumed only when the message has a non-zero spanStyle and the handler
        // reports it handled; otherwise the touch passes on.
        return message != null && message.spanStyle != 0 &&
                touchHandler.handleTouch(this, message.content, event);
    }

    @Override
    public void setAnimationProgress(float progress) {
        // Only incoming messages scale with the animation; outgoing ones stay at full size.
        if (!isOutgoing()) {
            setScale(progress);
        }
    }

    public void setTextColor(int color) {
        if (!(message instanceof TextMessage)) {
            return;
        }

        ((TextMessage) message).bubbleContent.setColor(color);
        invalidate();
    }

    public void setColor(int color) {
        if (!(message instanceof TextMessage)) {
            return;
        }

        ((TextMessage) message).bubbleContent.setColor(color);
        invalidate();
    }

    /**
     * Calls to change the clickable flag are ignored, so the flag keeps whatever value it already
     * has.
     */
    @Override
    public void setClickable(boolean clickable) {
        // do nothing
    }

    @Override
    public int getTotalPaddingLeft() {
        if (!(message instanceof TextMessage)) {
            return 0;
        }

        // Left offset is layoutX plus contentX rounded up, so 12.0 + 4.5 gives 17.
        return (int) Math.ceil(((TextMessage) message).layoutX + ((TextMessage) message).contentX);
    }

    public int getTotalPaddingBottom() {
        return 0;
    }

    @Override
    public Layout getLayout() {
        if (!(message instanceof TextMessage)) {
            return null;
        }

        // The layout handed to the gesture handler is textLayout2, or null when the message is not
        // a TextMessage.
        return ((TextMessage) message).textLayout2;
    }

    @Override
    public int getTotalPaddingTop() {
        if (!(message instanceof TextMessage)) {
            return 0;
        }

        // Top offset is layoutY plus contentY rounded up, the same way as the left offset.
        return (int) Math.ceil(((TextMessage) message).layoutY + ((TextMessage) message).contentY);
    }

    @Override
    public void onEvent(int eventType, Object... args) {
        if (message == null) {
            return;
        }

        if (eventType == EventBus.TEXT_UPDATED) {
            ChatMessage forMessage = (ChatMessage) args[0];
            // args[0] must be a ChatMessage. It rebinds only a TextMessage with the same chatId
            // and messageId whose sendState is 1, and passes false.
            if (message instanceof TextMessage &&
                    message.chatId == forMessage.chatId &&
                    message.sendState == 1 &&
                    message.messageId == forMessage.messageId) {
                ((TextMessage) message).bubbleLayout.bindMessage(forMessage, false);
            }
        }
    }
}
