package app.emoji;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

/**
 * Emoji in message and post texts. countEmoji gives a text's emoji style: the number of emoji
 * when the text is made of emoji only (spaces aside), else 0. applySpans shows such a text large:
 * one emoji three times the text size, two 2.5 times, three twice, more 1.5 times.
 */
public class EmojiHelper {

    /** The emoji style of text: its emoji count when it holds emoji only, else 0. */
    public static int countEmoji(CharSequence text) {
        if (text == null) {
            return 0;
        }
        String s = text.toString();
        int count = 0;
        int i = 0;
        boolean joined = false;
        boolean flagHalf = false;
        while (i < s.length()) {
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            if (Character.isWhitespace(cp)) {
                joined = false;
                continue;
            }
            if (isModifier(cp)) {
                // variation selectors, skin tones, keycaps and tags belong to the emoji before them
                if (count == 0 && cp != 0x20E3) {
                    return 0;
                }
                continue;
            }
            if (cp == 0x200D) {
                // zero-width joiner: the next emoji is part of the same one
                joined = true;
                continue;
            }
            if (isRegionalIndicator(cp)) {
                // a flag is a pair of regional indicators: the first of each pair counts
                if (flagHalf) {
                    flagHalf = false;
                } else {
                    flagHalf = true;
                    count++;
                }
                joined = false;
                continue;
            }
            flagHalf = false;
            if (isEmoji(cp)) {
                if (!joined) {
                    count++;
                }
                joined = false;
                continue;
            }
            if ((cp >= '0' && cp <= '9' || cp == '#' || cp == '*') && i < s.length()
                    && (s.indexOf('\u20E3', i) == i || s.startsWith("\uFE0F\u20E3", i))) {
                count++;
                continue;
            }
            return 0;
        }
        return count;
    }

    private static boolean isRegionalIndicator(int cp) {
        return cp >= 0x1F1E6 && cp <= 0x1F1FF;
    }

    private static boolean isModifier(int cp) {
        return cp == 0xFE0F || cp == 0xFE0E || cp == 0x20E3 || cp >= 0x1F3FB && cp <= 0x1F3FF
                || cp >= 0xE0020 && cp <= 0xE007F;
    }

    private static boolean isEmoji(int cp) {
        return cp >= 0x1F000 && cp <= 0x1FAFF
                || cp >= 0x2600 && cp <= 0x27BF
                || cp >= 0x2300 && cp <= 0x23FF
                || cp >= 0x2B00 && cp <= 0x2BFF
                || cp >= 0x2190 && cp <= 0x21FF
                || cp == 0x00A9 || cp == 0x00AE || cp == 0x203C || cp == 0x2049 || cp == 0x2122
                || cp == 0x2139 || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299;
    }

    /** The text with its emoji style applied (see the class comment). */
    public static Spannable applySpans(CharSequence text, int style) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        if (style > 0 && result.length() > 0) {
            float scale = style == 1 ? 3f : style == 2 ? 2.5f : style == 3 ? 2f : 1.5f;
            result.setSpan(new RelativeSizeSpan(scale), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
