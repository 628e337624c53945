/*
 * Draws a text message as a sized bubble holding its laid-out text and a MessageBubble, with a
 * warning icon beside highlighted rows. The constructor measures the text once against
 * maxTextWidth, sizes and places the bubble, then calls relayout to fit the MessageBubble. Own
 * messages are right-aligned and can animate: prepareAnimation records a from and a to state in an
 * AnimationState. Each later setProgress call interpolates that state and copies the result into
 * the position, color and width fields through applyStyle.
 */
package app.chat.message;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.tellaria.R;

import app.chat.ChatView;
import app.chat.MessageBubble;
import app.chat.bubble.BubbleDrawable;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;

public class TextMessage extends ChatMessage {
    public final static int maxTextWidth;
    public final static int horizontalPadding;
    public final static int verticalPadding;
    public final static Drawable antiscamIcon;
    /**
     * Static initializers run in textual order, so this is set before the static block below calls
     * setBounds with it.
     */
    public final static int antiscamSize = Dimens.antiscamIconSize;

    public final BubbleDrawable bubbleContent = new BubbleDrawable();
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The widest laid-out line, not maxTextWidth, so short text gets a narrow bubble.
     */
    public final int textWidth;
    public final int textHeight;
    public final MessageBubble bubbleLayout;
    public final StaticLayout textLayout2;
    /**
     * Bubble top-left within the row; contentX and contentY place the text inside the bubble.
     */
    public float layoutX = 0;
    public float layoutY = 0;
    public float contentX;
    public float contentY;
    /**
     * Null until prepareAnimation runs for an own message.
     */
    public AnimationState bubbleStyle = null;


    public TextMessage(int spanStyle, long messageId, long chatId, long senderId, long clientId, long remoteId, String text) {
        this(spanStyle, (byte) 1, 0, 0, messageId, chatId, senderId, clientId, remoteId, 0L, null, null, text);
    }

    public TextMessage(int spanStyle, byte kind, int width, int height, long messageId, long chatId, long senderId, long clientId, long remoteId, long durationMs, String fileName, String previewData, String content) {
        super(spanStyle, kind, width, height, messageId, chatId, senderId, clientId, remoteId, durationMs, fileName, previewData, content, null);
        textPaint.setTypeface(ThemeManager.getInstance().regularFont);
        textPaint.setTextSize(Dimens.textSize);
        if (isOwnMessage()) {
            textPaint.setColor(ThemeManager.getInstance().onSecondary);
        } else {
            textPaint.setColor(ThemeManager.getInstance().onAccent);
        }

        final int os = Build.VERSION.SDK_INT;
        final StaticLayout.Builder builder = StaticLayout.Builder.obtain(this.content, 0, this.content.length(), textPaint, maxTextWidth);
        if (os >= 29) {
            builder.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        } else {
            builder.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        }

        this.textLayout2 = builder
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setEllipsize(null).build();

        // Keeps the widest line: lines of 120 and 180 pixels give a textWidth of 180.
        float lw = 0;
        if (textLayout2 != null) {
            for (int i=0; i< textLayout2.getLineCount(); i++) {
                if (textLayout2.getLineWidth(i) > lw) {
                    lw = textLayout2.getLineWidth(i);
                }
            }
        }

        this.textWidth = (int) lw;
        this.textHeight = textLayout2.getHeight();
        bubbleContent.setOutgoing(isOwnMessage());
        // Text plus padding on both sides, never below the minimums: 180 of text with padding 16
        // gives 212, unless minBubbleWidth is larger.
        bubbleContent.setWidth(Math.max(Dimens.minBubbleWidth, textWidth + horizontalPadding * 2));
        bubbleContent.bounds.top = 0;
        bubbleContent.bounds.bottom = Math.max(Dimens.minBubbleHeight, textHeight + verticalPadding * 2);

        // Text starts centered in the bubble. Own rows then move the bubble to the right edge and
        // shift the text left by the inset; incoming rows pin the text at inset plus padding from
        // the left.
        contentY = bubbleContent.getHeight() / 2f - textHeight / 2f;
        contentX = bubbleContent.getWidth() / 2f - textWidth / 2f;

        if (isOwnMessage()) {
            layoutX = ChatView.contentWidth - bubbleContent.getWidth();
            contentX -= BubbleDrawable.inset;
        } else {
            contentX = BubbleDrawable.inset + horizontalPadding;
        }

        // Created only after the text and bubble sizes are known, because relayout reads them.
        bubbleLayout = new MessageBubble();
        relayout(false);
    }

    @Override
    public boolean hasBubble() {
        return true;
    }

    @Override
    public int getHeight2() {
        return (int) bubbleContent.getHeight();
    }

    @Override
    public int getWidth2() {
        return (int) bubbleContent.getWidth();
    }

    @Override
    public void setShader(LinearGradient shader) {
        bubbleContent.strokePaint.setShader(shader);
    }

    @Override
    public void setProgress(float value) {
        // Incoming rows ignore progress. Own rows need prepareAnimation first, since bubbleStyle
        // is null until then.
        if (!isOwnMessage()) {
            return;
        }
        this.bubbleStyle.interpolate(value);
        applyStyle();
    }

    @Override
    public void draw(Canvas canvas) {
        // This translate is not undone before returning, so the caller's canvas stays shifted by
        // layoutX and layoutY.
        canvas.translate(layoutX, layoutY);

        bubbleContent.draw(canvas);

        int sc = canvas.save();
        canvas.translate(contentX, contentY);
        textLayout2.draw(canvas);
        bubbleLayout.draw(canvas);
        canvas.restoreToCount(sc);

        if (highlighted) {
            sc = canvas.save();
            // The icon sits paddingHorizontal to the right of the bubble and is centered on its
            // height.
            canvas.translate(bubbleContent.getWidth() + Dimens.paddingHorizontal, bubbleContent.getHeight() / 2.0f - antiscamSize / 2.0f);
            antiscamIcon.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    @Override
    public void relayout(boolean animate) {
        if (textLayout2 != null) {
            // Reserves bubbleEdge plus spacing from the padded text width and zeroes the offsets
            // before layout. The bubble is then widened by the MessageBubble's content width: a
            // base of 212, less 20 reserved, plus 60 gives 252. The bubble height is not changed
            // here.
            int layoutContentWidth = Math.max(Dimens.minBubbleWidth, textWidth + horizontalPadding * 2);
            layoutContentWidth -= MessageBubble.bubbleEdge + Dimens.spacing;

            bubbleLayout.offsetX = 0;
            bubbleLayout.offsetY = 0;
            bubbleLayout.layout(this, animate);
            bubbleContent.setWidth(layoutContentWidth + bubbleLayout.getContentWidth());

            if (isOwnMessage()) {
                if (isOwnMessage()) {
                    layoutX = ChatView.contentWidth - bubbleContent.getWidth();
                }
            }

            // The MessageBubble goes contentInset back from the end of the text area, and one
            // textSize above the text bottom plus spacing.
            bubbleLayout.offsetX = layoutContentWidth - Dimens.contentInset;
            bubbleLayout.offsetY = (textLayout2.getHeight() + Dimens.spacing) - Dimens.textSize;
        }
    }

    @Override
    public void setSelected(boolean z) {
        // tail follows the selection state, and dirty is set with it.
        bubbleContent.tail = z;
        bubbleContent.dirty = true;
    }

    @Override
    public void prepareAnimation() {
        if (!isOwnMessage()) {
            return;
        }

        // The from state is a wide, theme-colored bubble near the left edge. The to state is the
        // bubble's current laid-out position, width and colors.
        bubbleStyle = new AnimationState();
        bubbleStyle.fromColor = ThemeManager.getInstance().primaryColor;
        bubbleStyle.fromAlpha = ThemeManager.getInstance().iconTint;

        bubbleStyle.fromX = BubbleDrawable.inset + Dimens.spacing;
        bubbleStyle.fromY = Dimens.topMargin;
        bubbleStyle.fromTextX = contentX - Dimens.spacing;
        bubbleStyle.fromTextY = contentY + Dimens.textTopOffset;
        bubbleStyle.fromScale = ChatView.contentWidth - Dimens.paddingHorizontal;

        bubbleStyle.toColor = ThemeManager.getInstance().onSecondary;
        bubbleStyle.toAlpha = ThemeManager.getInstance().secondary;
        // These must be read before applyStyle below overwrites layoutX, contentX and the width
        // with interpolated values.
        bubbleStyle.toX = layoutX;
        bubbleStyle.toY = layoutY;
        bubbleStyle.toTextX = contentX;
        bubbleStyle.toTextY = contentY;
        bubbleStyle.toScale = getWidth2();

        // Puts the row at its from state before any setProgress call.
        bubbleStyle.interpolate(0f);
        applyStyle();
    }

    public final void applyStyle() {
        this.layoutX = this.bubbleStyle.currentX;
        this.layoutY = this.bubbleStyle.currentY;
        this.contentX = this.bubbleStyle.currentTextX;
        this.contentY = this.bubbleStyle.currentTextY;
        this.textPaint.setColor(this.bubbleStyle.color);
        this.bubbleContent.setColor(this.bubbleStyle.alpha);
        // currentScale is truncated to an int width.
        this.bubbleContent.setWidth((int) this.bubbleStyle.currentScale);
    }

    static {
        // Runs once at class load, so ChatView.contentWidth and the theme must be ready before the
        // first TextMessage is created.
        Drawable tintedDrawable = ThemeManager.getTintedDrawable(R.drawable.ic_antiscam, ThemeManager.getInstance().red);
        antiscamIcon = tintedDrawable;
        tintedDrawable.setBounds(0, 0, antiscamSize, antiscamSize);
        horizontalPadding = Dimens.paddingHorizontal;
        verticalPadding = Dimens.paddingVertical;
        maxTextWidth = ChatView.contentWidth - (Dimens.sideMargin + Dimens.unit);
    }

    /**
     * The from and to fields are set once, and interpolate fills the current fields from them. The
     * alpha fields carry colors that go to bubbleContent.setColor. The constructor is private, so
     * only TextMessage creates instances.
     */
    public static class AnimationState {
        public float fromX = 0.0f;
        public float fromY = 0.0f;
        public float fromTextX = 0.0f;
        public float fromTextY = 0.0f;
        public float fromScale = 0.0f;
        public int fromColor = 0;
        public int fromAlpha = 0;

        public float toX = 0.0f;
        public float toY = 0.0f;
        public float toTextX = 0.0f;
        public float toTextY = 0.0f;
        public float toScale = 0.0f;
        public int toColor = 0;
        public int toAlpha = 0;

        public float currentX = 0.0f;
        public float currentY = 0.0f;
        public float currentTextX = 0.0f;
        public float currentTextY = 0.0f;
        public float currentScale = 0.0f;
        public int color = 0;
        public int alpha = 0;

        private AnimationState() {
        }

        public void interpolate(float t) {
            this.currentX = AppUtils.lerpFloat(this.fromX, this.toX, t);
            this.currentY = AppUtils.lerpFloat(this.fromY, this.toY, t);
            this.currentTextX = AppUtils.lerpFloat(this.fromTextX, this.toTextX, t);
            this.currentTextY = AppUtils.lerpFloat(this.fromTextY, this.toTextY, t);
            this.currentScale = AppUtils.lerpFloat(this.fromScale, this.toScale, t);
            // Colors are mixed with ThemeManager.blendColors instead of being interpolated as
            // plain numbers.
            this.color = ThemeManager.blendColors(t, this.fromColor, this.toColor);
            this.alpha = ThemeManager.blendColors(t, this.fromAlpha, this.toAlpha);
        }
    }

}
