/*
 * Holder for a plain GradientItemView; all setup is done in BaseMessageHolder.
 */
package app.chat.holder;

import app.chat.view.GradientItemView;

public class DeletedMessageHolder extends BaseMessageHolder {

    public DeletedMessageHolder(GradientItemView itemView) {
        super(itemView);
    }
}
