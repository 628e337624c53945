package app.chat.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.chat.message.ChatMessage;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.drawables.InsetColorDrawable;
import app.ui.cards.ChildView;

/**
 * Full-width notice at the start of a chat: a centred "chat created" label on a rounded, dimmed
 * chip. The list gives this row no side spacing, so it centres on the whole width.
 */
public class ImageBubbleView extends BaseMessageView {
    public final ChildView label;
    public final InsetColorDrawable chip = new InsetColorDrawable();

    public ImageBubbleView(Context context) {
        super(context);
        drawBubble = false;

        chip.color = ThemeManager.getInstance().dimColor;
        chip.cornerRadius = Dimens.cornerRadius;
        chip.applyColor();

        label = new ChildView(context);
        label.applyDefaultStyle();
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        label.setTextColor(ThemeManager.getInstance().primaryColor);
        label.setGravity(Gravity.CENTER);
        label.setBackground(chip);
        int h = Dimens.dp(12), v = Dimens.dp(6);
        label.setPadding(h, v, h, v);
        label.setText(R.string.chat_created);

        addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER,
                0, Dimens.dp(12), 0, Dimens.dp(12)));
    }

    @Override
    public void bind(ChatMessage message, boolean sameUser, boolean bottomGap, boolean forceUpdate) {
        // The text is the same for every chat; the theme may have changed since the view was made.
        chip.color = ThemeManager.getInstance().dimColor;
        chip.applyColor();
        label.setTextColor(ThemeManager.getInstance().primaryColor);
    }
}
