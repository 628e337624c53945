/*
 * Holder for an AudioPlayerView; all setup is done in BaseMessageHolder.
 */
package app.chat.holder;

import app.chat.view.AudioPlayerView;

public class LinkMessageHolder extends BaseMessageHolder {

    public LinkMessageHolder(AudioPlayerView itemView) {
        super(itemView);
    }
}
