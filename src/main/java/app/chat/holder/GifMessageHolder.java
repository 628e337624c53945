/*
 * Holder for a NotSupportedView; all setup is done in BaseMessageHolder.
 */
package app.chat.holder;

import app.chat.view.NotSupportedView;

public class GifMessageHolder extends BaseMessageHolder {

    public GifMessageHolder(NotSupportedView itemView) {
        super(itemView);
    }
}
