package app.sticker.svg;

/**
 * Reads an SVG path's d text: position is the index of the next character, current that
 * character (0 past the end). Numbers are read as SVG writes them: optional sign, digits, a
 * fraction, an exponent; a second "." or a sign ends a number, so "1.5.5" is 1.5 and .5 and
 * "1-2" is 1 and -2. After a number, whitespace and one comma are skipped.
 */
public class PathParser {
    public final String text;
    public final int length;
    public int position;
    public char current;

    public PathParser(String text, int position) {
        this.text = text;
        this.length = text.length();
        this.position = position;
        this.current = charAt(position);
    }

    private char charAt(int index) {
        return index >= 0 && index < length ? text.charAt(index) : 0;
    }

    /** Moves one character on. */
    public void advance() {
        if (position < length) {
            position++;
        }
        current = charAt(position);
    }

    /** Moves one character on and returns the character now current (0 past the end). */
    public char readNext() {
        advance();
        return current;
    }

    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
    }

    public void skipWhitespace() {
        while (position < length && isWhitespace(text.charAt(position))) {
            position++;
        }
        current = charAt(position);
    }

    /** Skips whitespace, at most one comma, and whitespace after it. */
    public void skipCommaWhitespace() {
        skipWhitespace();
        if (position < length && text.charAt(position) == ',') {
            position++;
            skipWhitespace();
        }
        current = charAt(position);
    }

    /**
     * Reads the number at position and skips what separates it from the next. Where no number
     * stands, nothing is consumed and NaN is returned.
     */
    public float nextFloat() {
        skipWhitespace();
        int start = position;
        int i = position;
        if (i < length && (text.charAt(i) == '+' || text.charAt(i) == '-')) {
            i++;
        }
        int digits = 0;
        while (i < length && Character.isDigit(text.charAt(i))) {
            i++;
            digits++;
        }
        if (i < length && text.charAt(i) == '.') {
            i++;
            while (i < length && Character.isDigit(text.charAt(i))) {
                i++;
                digits++;
            }
        }
        if (digits == 0) {
            current = charAt(position);
            return Float.NaN;
        }
        if (i < length && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
            int e = i + 1;
            if (e < length && (text.charAt(e) == '+' || text.charAt(e) == '-')) {
                e++;
            }
            if (e < length && Character.isDigit(text.charAt(e))) {
                while (e < length && Character.isDigit(text.charAt(e))) {
                    e++;
                }
                i = e;
            }
        }
        float value;
        try {
            value = Float.parseFloat(text.substring(start, i));
        } catch (NumberFormatException bad) {
            value = Float.NaN;
        }
        position = i;
        skipCommaWhitespace();
        return value;
    }
}
