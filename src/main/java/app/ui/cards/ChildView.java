package app.ui.cards;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.tellaria.StartActivity;

import app.controller.ThemeManager;
import app.screens.WebViewScreen;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's text view. It starts in the regular font and the theme's primary text color; the
 * apply*Style methods switch it to one of the app's text styles.
 */
public class ChildView extends TextView {

    public ChildView(Context context) {
        super(context);
        setTypeface(ThemeManager.getInstance().regularFont);
        setTextColor(ThemeManager.getInstance().primaryColor);
        setIncludeFontPadding(false);
    }

    /** Regular font in the theme's primary text color. */
    public void applyStyle() {
        setTypeface(ThemeManager.getInstance().regularFont);
        setTextColor(ThemeManager.getInstance().primaryColor);
    }

    /** Regular font, color left as it is. */
    public void applyDefaultStyle() {
        setTypeface(ThemeManager.getInstance().regularFont);
    }

    /** Bold font. */
    public void applyBoldFont() {
        setTypeface(ThemeManager.getInstance().boldFont);
    }

    /** One bold line, cut with an ellipsis when too long. */
    public void applyTitleStyle() {
        setTypeface(ThemeManager.getInstance().boldFont);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Bold, one line, centred text with room at both ends. */
    public void applyButtonStyle() {
        setTypeface(ThemeManager.getInstance().boldFont);
        setSingleLine();
        setAllCaps(false);
        int pad = Math.round(getResources().getDisplayMetrics().density * 16);
        setPadding(pad, 0, pad, 0);
    }

    /** One line of text, cut with an ellipsis; the font is kept. */
    public void applySingleLine() {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Text that wraps over as many lines as it needs. */
    public void setMultiline() {
        setSingleLine(false);
        setMaxLines(Integer.MAX_VALUE);
        setHorizontallyScrolling(false);
    }

    /** Smaller line spacing and no font padding, for dense lists. */
    public void applyCompact() {
        applyDefaultStyle();
        setIncludeFontPadding(false);
        setLineSpacing(0, 0.9f);
    }

    /** A soft dark shadow under the text. */
    public void applyShadow() {
        float radius = getResources().getDisplayMetrics().density * 2;
        setShadowLayer(radius, 0, radius / 2, 0x66000000);
    }

    /** A rounded outline in the text color around the text. */
    public void applyOutline() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(100 * density);
        outline.setStroke(Math.max(1, Math.round(density * 1.5f)), getCurrentTextColor());
        setBackground(outline);
        int pad = Math.round(density * 12);
        setPadding(pad, pad / 2, pad, pad / 2);
        setGravity(Gravity.CENTER);
    }

    /** Sets the text, cut to at most maxLength characters. */
    public void setTextLimited(CharSequence text, int maxLength) {
        if (text != null && text.length() > maxLength) {
            text = text.subSequence(0, maxLength);
        }
        setText(text);
    }

    /**
     * Sets the text, cut to at most maxLength characters, formatted: **text** in bold, (**name**)[url]
     * as name in bold linking to url, and the text's own links kept; a tapped link opens its page.
     */
    public void setFormattedText(CharSequence text, int maxLength) {
        if (text == null) {
            setText(null);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text.length() > maxLength ? text.subSequence(0, maxLength) : text);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            link(builder, builder.getSpanStart(span), builder.getSpanEnd(span), span.getURL());
            builder.removeSpan(span);
        }
        Matcher m;
        while ((m = LINK_MARKUP.matcher(builder.toString())).find()) {
            builder.replace(m.start(), m.end(), m.group(1));
            bold(builder, m.start(), m.start() + m.group(1).length());
            link(builder, m.start(), m.start() + m.group(1).length(), m.group(2));
        }
        while ((m = BOLD_MARKUP.matcher(builder.toString())).find()) {
            builder.replace(m.start(), m.end(), m.group(1));
            bold(builder, m.start(), m.start() + m.group(1).length());
        }
        if (builder.getSpans(0, builder.length(), LinkSpan.class).length > 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(builder);
    }

    public static final Pattern LINK_MARKUP = Pattern.compile("\\(\\*\\*(.+?)\\*\\*\\)\\[(.+?)\\]");
    public static final Pattern BOLD_MARKUP = Pattern.compile("\\*\\*(.+?)\\*\\*");

    public static void bold(SpannableStringBuilder builder, int start, int end) {
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void link(SpannableStringBuilder builder, int start, int end, String url) {
        builder.setSpan(new LinkSpan(url, builder.subSequence(start, end).toString()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** A link in formatted text: opens its page in the app, titled with the link's text. */
    public static class LinkSpan extends ClickableSpan {
        public final String url;
        public final String title;

        public LinkSpan(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(View widget) {
            StartActivity.showFragment(widget.getContext(), WebViewScreen.newInstance(url, title));
        }
    }

    /** Sets the text and adds the given paint flags. */
    public void setTextWithFlags(CharSequence text, int paintFlags) {
        setPaintFlags(getPaintFlags() | paintFlags);
        setText(text);
    }

    /** An icon after the text, size pixels square, tinted with color. */
    public void setIcon(int resId, int size, int color) {
        setCompoundDrawables(null, null, icon(resId, size, color), null);
    }

    /** An icon before the text, size pixels square, tinted with color. */
    public void setLeftIcon(int resId, int size, int color) {
        setCompoundDrawables(icon(resId, size, color), null, null, null);
    }

    public void clearIcon() {
        setCompoundDrawables(null, null, null, null);
    }

    public Drawable icon(int resId, int size, int color) {
        Drawable drawable = ThemeManager.getTintedDrawable(resId, color);
        if (drawable != null) drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /** Scales the view evenly in both directions. */
    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /** Very bold capitals, for stamp-like labels. */
    public void applyLabelStyle() {
        setTypeface(ThemeManager.getInstance().veryBoldFont);
        setAllCaps(true);
        setSingleLine();
    }

    /** Secondary text: the theme's secondary color, a little more line spacing. */
    public void applySecondaryStyle() {
        setTextColor(ThemeManager.getInstance().secondary);
        setLineSpacing(0, 1.1f);
    }

    /** A list row: one line, ellipsized, centred vertically. */
    public void applyRowStyle() {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity((getGravity() & ~Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_VERTICAL);
    }

    /** Headline: the very bold font. */
    public void applyHeadlineStyle() {
        setTypeface(ThemeManager.getInstance().veryBoldFont);
    }

    /** Caption: regular font, slightly faded. */
    public void applyCaptionStyle() {
        setTypeface(ThemeManager.getInstance().regularFont);
        setAlpha(0.8f);
    }

    /** Link: underlined text. */
    public void applyLinkStyle() {
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
