/*
 * Animates trailing dots after the typing view's base text from an integer animator value, keeping
 * the last count in the view.
 */
package app.ui.tabs;

import android.animation.ValueAnimator;

public final class TypingAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final SearchScreen.TypingView view;

    public TypingAnimationListener(SearchScreen.TypingView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator a) {
        SearchScreen.TypingView view = this.view;
        int dots = (Integer) a.getAnimatedValue();
        // Only a changed count does anything. A count of 0 resets the text to the base text; any
        // other count appends exactly one dot. For example, values 0, 1, 2, 3 give base, base.,
        // base.., base... If the value jumps from 1 to 3, still only one dot is added.
        if (view.dotCount != dots) {
            view.dotCount = dots;
            if (dots == 0) {
                view.setText(view.baseText);
            } else {
                view.append(".");
            }
        }
    }
}
