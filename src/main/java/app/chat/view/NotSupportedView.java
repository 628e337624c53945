/*
 * Fixed-height placeholder card that shows a centred "not supported" string in the theme's primary
 * colour. bind does nothing, because the content does not depend on the message.
 */
package app.chat.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tellaria.Application;
import com.tellaria.R;

import app.chat.message.ChatMessage;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;

public class NotSupportedView extends BaseMessageView {
    public NotSupportedView(Context context) {
        super(context);

        ChildView c = new ChildView(context);
        c.applyDefaultStyle();
        c.setTextColor(ThemeManager.getInstance().primaryColor);
        c.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        c.setTextWithFlags(Application.context.getString(R.string.not_support_message), 64);
        c.setGravity(Gravity.CENTER);

        addView(c, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    @Override
    public void bind(ChatMessage message, boolean sameUser, boolean bottomGap, boolean forceUpdate) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly NOT_SUPPORTED_HEIGHT whatever the parent asks; the width
        // spec passes through unchanged.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Dimens.NOT_SUPPORTED_HEIGHT, MeasureSpec.EXACTLY));
    }
}
