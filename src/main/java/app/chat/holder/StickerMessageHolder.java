/*
 * Holder for a SpinnerCardView; all setup is done in BaseMessageHolder.
 */
package app.chat.holder;

import app.chat.view.SpinnerCardView;

public class StickerMessageHolder extends BaseMessageHolder {

    public StickerMessageHolder(SpinnerCardView itemView) {
        super(itemView);
    }
}
