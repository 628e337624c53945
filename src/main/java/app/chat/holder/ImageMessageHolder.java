/*
 * Holder for a PhotoItemView; all setup is done in BaseMessageHolder.
 */
package app.chat.holder;

import app.chat.view.PhotoItemView;

public class ImageMessageHolder extends BaseMessageHolder {

    public ImageMessageHolder(PhotoItemView itemView) {
        super(itemView);
    }
}
