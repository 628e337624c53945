/*
 * dispatch accepts a CounterEditText edit listener and returns without using it.
 */
package app.ui.cards;

public final class ViewUtils {

    public static void dispatch(final CounterEditText.EditListener listener) {
    }
}
