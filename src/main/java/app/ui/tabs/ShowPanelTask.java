/*
 * A runnable that calls setPanelVisible(false) on the search screen, so running it hides the
 * panel.
 */
package app.ui.tabs;

public final class ShowPanelTask implements Runnable {

    public final SearchScreen owner;

    public ShowPanelTask(SearchScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.setPanelVisible(false);
    }
}
