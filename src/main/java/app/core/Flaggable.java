package app.core;

/**
 * Marks an object that FlagHelper may flag; it has no members of its own.
 */
public interface Flaggable {
}
