package app.ui.base;

/**
 * Runnable that triggers the enter animation on a pending screen.
 */
public final class ShowAnimationTask implements Runnable {
	public final BaseFragment screen;

	public ShowAnimationTask(final BaseFragment screen) {
		this.screen = screen;
	}

	/**
	 * Clears pendingShow after starting, so navigateBack no longer cancels it.
	 */
	@Override public void run() {
		screen.animateTransition(false);
		screen.pendingShow = null;
	}
}
