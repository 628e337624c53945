/*
 * Renders a group-chat service event as one centred line of text, with no bubble behind it. bind
 * picks a string resource from message.kind and puts the sender's name from UserDatabase in front
 * of it.
 */
package app.chat.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.FrameLayout;

import app.chat.message.ChatMessage;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.core.Dimens;
import app.ui.cards.ChildView;

/**
 * Centred service line of a group chat: who joined (kind 9), left (kind 10) or changed the group
 * (kind 11). These messages carry no text of their own, so the line is the sender's name and the
 * event.
 */
public class ServiceItemView extends BaseMessageView {
    public final ChildView label;

    public ServiceItemView(Context context) {
        super(context);
        drawBubble = false;

        label = new ChildView(context);
        label.applyDefaultStyle();
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        label.setTextColor(ThemeManager.getInstance().surface);
        label.setGravity(Gravity.CENTER);

        // MATCH_PARENT width with centred text spans the row, and the SIDE_SPACING margins keep
        // the text off its edges.
        addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER,
                Dimens.SIDE_SPACING, Dimens.dp(4), Dimens.SIDE_SPACING, Dimens.dp(4)));
    }

    @Override
    public void bind(ChatMessage message, boolean sameUser, boolean bottomGap, boolean forceUpdate) {
        int res;
        switch (message.kind) {
            case 9:
                res = R.string.message_group_chat_join;
                break;
            case 10:
                res = R.string.message_group_chat_left;
                break;
            // Any kind other than 9 or 10 falls here and shows the change text.
            default:
                res = R.string.message_group_chat_change;
                break;
        }
        String event = Application.context.getString(res);
        // The placeholder lookup always yields a user object, but its name may be null or empty;
        // then only the event text is shown. Otherwise a name N gives "N: " followed by the event.
        String name = UserDatabase.getInstance().getUserOrPlaceholder(message.senderId).getName();
        label.setText(name == null || name.isEmpty() ? event : name + ": " + event);
    }
}
