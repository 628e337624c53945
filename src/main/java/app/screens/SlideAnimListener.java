/*
 * On each animation frame, takes the animator's value and uses it to scale the attach button. It
 * also sets the input field's left margin between BOTTOM_PADDING and INPUT_PADDING and the input
 * background's offset between innerPadding and initialOffset.
 */
package app.screens;

import android.animation.ValueAnimator;

import com.widget.FrameLayout;

import app.core.AppUtils;
import app.drawables.SelectionRingDrawable;

public final class SlideAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChatScreen chatScreen;

    public SlideAnimListener(ChatScreen chatScreen) {
        this.chatScreen = chatScreen;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ChatScreen chatScreen = this.chatScreen;
        // The animator must produce Float values; any other type fails this cast.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        int animatedIntValue = AppUtils.lerpInt(ChatScreen.BOTTOM_PADDING, ChatScreen.INPUT_PADDING, floatValue);
        chatScreen.attachButton.setScale(floatValue);
        ((FrameLayout.LayoutParams) chatScreen.inputField.getLayoutParams()).leftMargin = animatedIntValue;
        chatScreen.inputBackground.setOffset(AppUtils.lerpInt(SelectionRingDrawable.innerPadding, SelectionRingDrawable.initialOffset, floatValue));
        // Changing the margin on the existing LayoutParams does not move the view by itself, so
        // requestLayout is needed to apply it.
        chatScreen.inputField.requestLayout();
    }
}
