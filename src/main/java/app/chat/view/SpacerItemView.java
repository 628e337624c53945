package app.chat.view;

import android.content.Context;

import app.chat.message.ChatMessage;

/**
 * Row left where a message's data was deleted: it shows nothing and takes no height (the list
 * gives it no spacing either), so the messages around it close up.
 */
public class SpacerItemView extends BaseMessageView {

    public SpacerItemView(Context context) {
        super(context);
        drawBubble = false;
    }

    @Override
    public void bind(ChatMessage message, boolean sameUser, boolean bottomGap, boolean forceUpdate) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent; the height is always 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
    }
}
