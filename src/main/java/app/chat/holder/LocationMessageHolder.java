/*
 * Holder for a MediaCardView; all setup is done in BaseMessageHolder.
 */
package app.chat.holder;

import app.chat.view.MediaCardView;

public class LocationMessageHolder extends BaseMessageHolder {

    public LocationMessageHolder(MediaCardView itemView) {
        super(itemView);
    }
}
