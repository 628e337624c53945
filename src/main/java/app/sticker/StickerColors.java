/*
 * Holds the five colours of one sticker, each starting from a fixed default, and converts them to
 * and from a text form of ';'-separated entries. Each entry is one letter followed by six hex
 * digits. The constructor parses that form, setColor changes one colour by its full id, and
 * toString writes entries with the same letters the constructor reads. toString leaves out an
 * accessories, eyes, head or mouth colour that equals its default.
 */
package app.sticker;

import android.graphics.Color;

import androidx.annotation.NonNull;

import app.core.AppUtils;

public class StickerColors {

    public static final int DEFAULT_ACCESSORIES_COLOR = Color.parseColor("#A5A5A5");
    public static final int DEFAULT_EYES_COLOR = Color.parseColor("#462B11");
    /**
     * Two hair defaults; the hair field starts from the first.
     */
    public static final int[] DEFAULT_HAIR_COLORS = new int[2];
    public static final int DEFAULT_HEAD_COLOR = Color.parseColor("#F9DDC4");
    public static final int DEFAULT_MOUTH_COLOR = Color.parseColor("#F5919F");

    static {
        DEFAULT_HAIR_COLORS[0] = Color.parseColor("#44382E");
        DEFAULT_HAIR_COLORS[1] = Color.parseColor("#3B3128");
    }

    /**
     * Each field starts at its default, so a colour with no entry in the constructor's input keeps
     * it.
     */
    public int accessories = DEFAULT_ACCESSORIES_COLOR;
    public int eyes = DEFAULT_EYES_COLOR;
    public int hair = DEFAULT_HAIR_COLORS[0];
    public int head = DEFAULT_HEAD_COLOR;
    public int mouth = DEFAULT_MOUTH_COLOR;

    /**
     * combinedString must not be null, since split is called on it directly. Example:
     * "x;h123456;b12" gives three entries. "x" and "b12" are not seven characters long and are
     * skipped, and "h123456" sets hair from AppUtils.parseColor("123456").
     */
    public StickerColors(String combinedString) {
        final String[] values = combinedString.split(";");
        for (int k = 0; k < values.length; k++) {
            String hex = values[k];
            // Only one letter plus six hex digits is accepted; longer entries, such as ones
            // carrying an alpha byte, are skipped like shorter ones.
            if (hex.length() != 7) {
                continue;
            }
            String id = hex.substring(0, 1);
            int color = AppUtils.parseColor(hex.substring(1));
            // "b" selects head, matching the letter toString writes for head. A letter with no
            // case is ignored after its digits were parsed.
            switch (id) {
                case "a":
                    accessories = color;
                    break;
                case "b":
                    head = color;
                    break;
                case "e":
                    eyes = color;
                    break;
                case "h":
                    hair = color;
                    break;
                case "m":
                    mouth = color;
                    break;
            }
        }
    }

    /**
     * A value of 0 is taken as no choice and leaves the colour unchanged. Ids outside the five
     * full names are ignored; the one-letter codes are not accepted here.
     */
    public void setColor(@NonNull String id, int value) {
        if (value == 0) {
            return;
        }
        switch (id) {
            case "accessories":
                accessories = value;
                break;
            case "eyes":
                eyes = value;
                break;
            case "hair":
                hair = value;
                break;
            case "head":
                head = value;
                break;
            case "mouth":
                mouth = value;
                break;
        }
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();

        // Each entry gets a leading ';' that is removed at the end. The & 0xFFFFFF mask drops the
        // alpha byte so %06X always yields six digits; for example, an opaque colour with RGB
        // 1A2B3C is written as "1A2B3C".
        if (accessories != StickerColors.DEFAULT_ACCESSORIES_COLOR) {
            str.append(";");
            str.append("a");
            str.append(String.format("%06X", (accessories & 0xFFFFFF)));
        }
        if (eyes != StickerColors.DEFAULT_EYES_COLOR) {
            str.append(";");
            str.append("e");
            str.append(String.format("%06X", (eyes & 0xFFFFFF)));
        }
        if (hair != StickerColors.DEFAULT_HAIR_COLORS[0] || hair != StickerColors.DEFAULT_HAIR_COLORS[1]) {
            str.append(";");
            str.append("h");
            str.append(String.format("%06X", (hair & 0xFFFFFF)));
        }
        if (head != StickerColors.DEFAULT_HEAD_COLOR) {
            str.append(";");
            str.append("b");
            str.append(String.format("%06X", (head & 0xFFFFFF)));
        }
        if (mouth != StickerColors.DEFAULT_MOUTH_COLOR) {
            str.append(";");
            str.append("m");
            str.append(String.format("%06X", (mouth & 0xFFFFFF)));
        }

        // Strips the first entry's ';', so ";e1A2B3C;b112233" becomes "e1A2B3C;b112233". The guard
        // keeps substring(1) off an empty builder.
        if (str.length() > 0) {
            return str.toString().substring(1);
        } else {
            return str.toString();
        }
    }

}
