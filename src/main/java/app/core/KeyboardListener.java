package app.core;

/**
 * Callbacks of a KeyboardFrameLayout while the on-screen keyboard opens or closes. Every method
 * has an empty default, so a listener overrides only what it needs.
 */
public interface KeyboardListener extends Flaggable {

    /**
     * Called once when the keyboard starts to open (open = true) or close (open = false).
     */
    default void onKeyboardStateChanged(boolean open) {
    }

    /**
     * Called on every step of the move. progress runs 0..1 from closed to open; keyboardHeight is
     * the part of the keyboard now on screen, in pixels.
     */
    default void onKeyboardShift(float progress, float keyboardHeight) {
    }

    /**
     * Called once the move has ended; open tells whether the keyboard is now open.
     */
    default void onKeyboardShown(boolean open) {
    }
}
