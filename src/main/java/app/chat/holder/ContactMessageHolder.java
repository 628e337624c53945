/*
 * Holder for a TextOverlayView; all setup is done in BaseMessageHolder.
 */
package app.chat.holder;

import app.chat.view.TextOverlayView;

public class ContactMessageHolder extends BaseMessageHolder {

    public ContactMessageHolder(TextOverlayView itemView) {
        super(itemView);
    }
}
