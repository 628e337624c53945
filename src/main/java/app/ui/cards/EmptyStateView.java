/*
 * Builds a vertical, horizontally centred column: a 56 dp icon over a 16 dp title, both tinted
 * from the current theme when the view is made. A tap on the whole view reaches the screen's chat
 * list through the ScreenBinding given to setCallback.
 */
package app.ui.cards;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.screens.ScreenBinding;

/**
 * Shown in place of an empty list of chat requests: the requests icon with the title under it. A
 * tap asks for the list again.
 */
public class EmptyStateView extends FormLayout {

    public final IconBadgeView iconView;
    public final ChildView textView;
    public ScreenBinding callback;

    public EmptyStateView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = Dimens.dp(24);
        // The top padding is twice the rest: with pad at 24 dp, the sides and bottom get 24 dp and
        // the top gets 48 dp.
        setPadding(pad, pad * 2, pad, pad);

        iconView = new IconBadgeView(context);
        iconView.setIcon(R.drawable.ic_request, ThemeManager.getInstance().surface);
        addView(iconView, new FormLayout.LayoutParams(Dimens.dp(56), Dimens.dp(56), Gravity.CENTER_HORIZONTAL));

        textView = new ChildView(context);
        textView.setText(R.string.request);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(ThemeManager.getInstance().surfaceTint);
        addView(textView, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT, 0, Dimens.dp(12), 0, 0));

        // A tap does nothing until setCallback has run, or while the bound screen has no chat
        // list.
        setOnClickListener(v -> {
            if (callback != null && callback.screen.chatList != null) {
                callback.screen.chatList.refresh();
            }
        });
    }

    public void setCallback(ScreenBinding callback) {
        this.callback = callback;
    }
}
