/*
 * A RefreshLayout subclass that only passes the context to its parent's constructor.
 */
package app.ui.cards;

import android.content.Context;

public class SimpleContainer extends RefreshLayout {
    public SimpleContainer(Context context) {
        super(context);
    }
}
