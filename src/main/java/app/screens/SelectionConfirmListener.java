/*
 * Runs on each update of NewGroupChatScreen's name field and passes the field's current length
 * check result to setLoading on the create button, so the button follows every edit.
 */
package app.screens;

import app.ui.cards.CounterEditText;

public final class SelectionConfirmListener implements CounterEditText.UpdateListener {
    public final NewGroupChatScreen screen;

    public SelectionConfirmListener(NewGroupChatScreen newGroupChatScreen) {
        this.screen = newGroupChatScreen;
    }

    @Override
    public final void onUpdate() {
        NewGroupChatScreen newGroupChatScreen = this.screen;
        newGroupChatScreen.createButton.setLoading(newGroupChatScreen.nameField.isLengthValid());
    }
}
