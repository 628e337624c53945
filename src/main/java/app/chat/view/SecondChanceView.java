/*
 * Centred notice card with a repeat icon above a bold label. The constructor builds the vertical
 * column once, and bind only swaps the label text depending on whose message it is.
 */
package app.chat.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.chat.message.ChatMessage;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;

public class SecondChanceView extends BaseMessageView {
    public final ChildView label;

    public SecondChanceView(Context context) {
        super(context);

        LinearLayout formLayout = new FormLayout(context);
        formLayout.setOrientation(LinearLayout.VERTICAL);

        IconBadgeView icon = new IconBadgeView(context);
        // The icon is tinted with the theme's surface colour, unlike the label, which uses
        // primaryColor.
        icon.setIcon(R.drawable.ic_repeat, ThemeManager.getInstance().surface);
        formLayout.addView(icon, new FormLayout.LayoutParams(
                        Dimens.ICON_BUTTON_SIZE,
                        Dimens.ICON_BUTTON_SIZE,
                        Gravity.CENTER));

        label = new ChildView(context);
        label.applyDefaultStyle();
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        label.setTextColor(ThemeManager.getInstance().primaryColor);
        label.setGravity(Gravity.CENTER);
        label.applyBoldFont();

        // The label gets SIDE_SPACING margins on the sides and bottom but only SPACING on top,
        // which keeps it close to the icon.
        formLayout.addView(label, new FormLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER,
                        Dimens.SIDE_SPACING, Dimens.SPACING,
                        Dimens.SIDE_SPACING, Dimens.SIDE_SPACING));

        // The column wraps its content and is centred in the card.
        addView(formLayout, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER));
    }

    @Override
    public void bind(ChatMessage message,
              boolean sameUser,
              boolean bottomGap,
              boolean forceUpdate) {

        // Own messages show you_need_second_chance and all others show partner_need_second_chance.
        label.setText(message.isOwnMessage() ?
                R.string.you_need_second_chance :
                R.string.partner_need_second_chance);
    }
}
