/*
 * Path subclass with no added members, so it behaves as android.graphics.Path.
 */
package app.core;

import android.graphics.Path;

public class CustomPath extends Path {
}
