package app.header;

import app.core.Dimens;

/**
 * Sizes of the header rows: SIZE is the edge of a theme swatch row on the style screen (the list
 * row and its selection indicator are this tall).
 */
public final class HeaderSizes {
    public static final int SIZE = Dimens.dp(72);

    private HeaderSizes() {
    }
}
