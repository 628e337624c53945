/*
 * Empty abstract base tying moderator screens to BaseFragment; declares nothing itself.
 */
package admin.screens;

import app.ui.base.BaseFragment;

public abstract class AdminModerBaseScreen extends BaseFragment {
}
