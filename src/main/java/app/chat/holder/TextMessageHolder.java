/*
 * Holder for a ServiceItemView; all setup is done in BaseMessageHolder.
 */
package app.chat.holder;

import app.chat.view.ServiceItemView;

public class TextMessageHolder extends BaseMessageHolder {

    public TextMessageHolder(ServiceItemView itemView) {
        super(itemView);
    }
}
