/*
 * Drives each frame of the style screen's theme transition. For the animator's fraction it blends
 * every start colour toward its end colour, repaints the accent and background controls and both
 * sample message bubbles, and slides the selection indicator between two x positions.
 * StyleScreen.animateToScheme builds it with those start and end values and adds it as an update
 * listener. The final scheme is applied separately by that method's end listener, so this class
 * only handles the in-between frames.
 */
package app.screens;

import android.animation.ValueAnimator;

import app.chat.MessageBubble;
import app.chat.items.TripleKey;
import app.chat.message.TextMessage;
import app.controller.ThemeManager;
import app.core.AppUtils;

public final class ColorTransitionUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final StyleScreen screen;
    public final int startTextColor;
    public final int endTextColor;
    /**
     * Target theme: its three colours are the blend targets, and its flag is copied unchanged into
     * every intermediate scheme.
     */
    public final TripleKey endColors;
    public final int startIncomingColor;
    public final int endIncomingColor;
    public final int startOutgoingColor;
    public final int endOutgoingColor;
    public final float startX;
    public final float endX;

    public ColorTransitionUpdater(StyleScreen styleScreen, int startTextColor, int endTextColor, TripleKey endColors, int startIncomingColor, int endIncomingColor, int startOutgoingColor, int endOutgoingColor, float startX, float endX) {
        this.screen = styleScreen;
        this.startTextColor = startTextColor;
        this.endTextColor = endTextColor;
        this.endColors = endColors;
        this.startIncomingColor = startIncomingColor;
        this.endIncomingColor = endIncomingColor;
        this.startOutgoingColor = startOutgoingColor;
        this.endOutgoingColor = endOutgoingColor;
        this.startX = startX;
        this.endX = endX;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        StyleScreen screen = this.screen;
        TripleKey tripleKey = this.endColors;
        // The animator is created with ofFloat(0, 1), so this fraction runs from 0 at the start
        // colours to 1 at the end colours.
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        int textColor = ThemeManager.blendColors(floatValue, startTextColor, endTextColor);
        // The start side of the theme blend is read from ThemeManager on every frame rather than
        // captured when the animation began.
        TripleKey currentTheme = ThemeManager.getCurrentTheme();
        int firstValue = ThemeManager.blendColors(floatValue, currentTheme.firstValue, tripleKey.firstValue);
        int thirdValue = ThemeManager.blendColors(floatValue, currentTheme.thirdValue, tripleKey.thirdValue);
        int secondValue = ThemeManager.blendColors(floatValue, currentTheme.secondValue, tripleKey.secondValue);
        // The blends are computed in first, third, second order, but the TripleKey is built in
        // first, second, third order, matching the fields they came from.
        screen.applyColorScheme(new TripleKey(firstValue, secondValue, thirdValue, tripleKey.flag));
        screen.wallpaperButton.setTextColor(textColor);
        screen.clearWallpaperButton.setTextColor(textColor);
        TextMessage incoming = screen.sampleIncoming;
        int incomingColor = ThemeManager.blendColors(floatValue, startIncomingColor, endIncomingColor);
        incoming.textPaint.setColor(incomingColor);
        MessageBubble incomingBubble = incoming.bubbleLayout;
        incomingBubble.prepare();
        incomingBubble.paint.setColor(incomingColor);
        TextMessage outgoing = screen.sampleOutgoing;
        int outgoingColor = ThemeManager.blendColors(floatValue, startOutgoingColor, endOutgoingColor);
        outgoing.textPaint.setColor(outgoingColor);
        MessageBubble outgoingBubble = outgoing.bubbleLayout;
        outgoingBubble.prepare();
        outgoingBubble.paint.setColor(outgoingColor);
        // Changing a Paint's colour does not redraw the view by itself, so the preview chat is
        // invalidated after both bubbles are recoloured.
        screen.previewList.invalidate();
        // Moves the indicator from its translation when the transition began toward the left edge
        // of the chosen item's view.
        screen.indicator.setTranslationX(AppUtils.lerpFloat(startX, endX, floatValue));
    }
}
