/*
 * Holder for a SpacerItemView; all setup is done in BaseMessageHolder.
 */
package app.chat.holder;

import app.chat.view.SpacerItemView;

public class VideoMessageHolder extends BaseMessageHolder {

    public VideoMessageHolder(SpacerItemView itemView) {
        super(itemView);
    }
}
