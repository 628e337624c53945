/*
 * Holder for a SecondChanceView; all setup is done in BaseMessageHolder.
 */
package app.chat.holder;

import app.chat.view.SecondChanceView;

public class AudioMessageHolder extends BaseMessageHolder {

    public AudioMessageHolder(SecondChanceView itemView) {
        super(itemView);
    }
}
