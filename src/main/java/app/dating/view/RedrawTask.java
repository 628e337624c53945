/*
 * Runnable that calls redraw() on the LikeMeHeaderView it was given.
 */
package app.dating.view;

public final class RedrawTask implements Runnable {

    public final LikeMeHeaderView view;

    public RedrawTask(LikeMeHeaderView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.redraw();
    }

}
