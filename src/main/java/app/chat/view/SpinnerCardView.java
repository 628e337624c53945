/*
 * Fixed-height placeholder card with a centred spinner that animates only while the card is
 * attached to a window; bind ignores the message.
 */
package app.chat.view;

import android.content.Context;
import android.view.Gravity;

import com.widget.FrameLayout;

import app.chat.message.ChatMessage;
import app.core.Dimens;
import app.ui.cards.CircularProgressView;

public class SpinnerCardView extends BaseMessageView {
    public final CircularProgressView spinner;

    public SpinnerCardView(Context context) {
        super(context);

        spinner = new CircularProgressView(context);
        addView(spinner, new FrameLayout.LayoutParams(
                Dimens.SPINNER_SIZE,
                Dimens.SPINNER_SIZE,
                Gravity.CENTER));
    }

    @Override
    public void bind(ChatMessage message,
              boolean sameUser,
              boolean bottomGap,
              boolean forceUpdate) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarting on attach and cancelling on detach keep the animation tied to visibility in
        // the window.
        spinner.restartAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        spinner.cancelAnimation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly CARD_HEIGHT; the width spec passes through.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Dimens.CARD_HEIGHT, MeasureSpec.EXACTLY));
    }
}
