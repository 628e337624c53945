/*
 * Both static methods take a Flaggable and a boolean and have empty bodies, so calls have no
 * effect.
 */
package app.core;

public final class FlagHelper {

    public static void clearFlag(Flaggable item, boolean value) {
    }

    public static void applyFlag(Flaggable item, boolean value) {
    }
}
