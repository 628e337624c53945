package app.core;

/**
 * Gesture state a chat list holds for its touches. The list creates one per instance; nothing in
 * the app reads or feeds it yet.
 */
public final class GestureTracker {
    public GestureTracker() {
    }
}
