/*
 * Holder for an ImageBubbleView; all setup is done in BaseMessageHolder.
 */
package app.chat.holder;

import app.chat.view.ImageBubbleView;

public class FileMessageHolder extends BaseMessageHolder {

    public FileMessageHolder(ImageBubbleView itemView) {
        super(itemView);
    }
}
