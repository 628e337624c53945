/*
 * Empty abstract base tying admin page screens to OverlayFragment; declares nothing itself.
 */
package admin.screens;

import app.ui.base.OverlayFragment;

public abstract class AdminBaseScreen extends OverlayFragment {
}
