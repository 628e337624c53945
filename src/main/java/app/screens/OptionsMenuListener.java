package app.screens;

import app.api.DeclineRequest;
import app.ui.dialog.ActionMenu;
import app.ui.dialog.ReportDialog;

/**
 * The chat's options menu, in the order ChatScreen adds the rows: 0 closes the chat (the server
 * closes it for both; a second chance can reopen it), 1 reports the user, 2 opens the chat's
 * settings.
 */
public final class OptionsMenuListener implements ActionMenu.ActionListener {
    public final ChatScreen screen;

    public OptionsMenuListener(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onOptionSelected(int index) {
        switch (index) {
            case 0:
                new DeclineRequest(screen.peerId).send();
                screen.leaveChat();
                break;
            case 1:
                new ReportDialog(screen.context).open(screen.peerId, 0L);
                break;
            case 2:
                // The chat item's count holds the viewer's privacy flags (see PrivacyUpdate).
                screen.pushScreen(ChatSettingsScreen.newInstance(screen.peerId, screen.chat.getCount()));
                break;
            default:
                break;
        }
    }
}
