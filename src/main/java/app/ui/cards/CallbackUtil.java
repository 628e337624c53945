/*
 * Static notify accepts a ProfileActionBar.ActionCallback and does no work with it.
 */
package app.ui.cards;

public final class CallbackUtil {

    public static void notify(final ProfileActionBar.ActionCallback callback) {

    }
}
