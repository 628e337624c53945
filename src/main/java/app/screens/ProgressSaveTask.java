/*
 * Stores the radius slider's progress, as it stands when the task runs, as the radius in
 * FilterManager.
 */
package app.screens;

import app.crash.FilterManager;

public final class ProgressSaveTask implements Runnable {
    public final FiltersScreen screen;

    public ProgressSaveTask(FiltersScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        FiltersScreen screen = this.screen;
        FilterManager.getInstance().setRadius(screen.radiusSlider.getProgress());
    }
}
