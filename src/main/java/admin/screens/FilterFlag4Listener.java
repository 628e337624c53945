/*
 * Checkbox listener that passes the checked state and scope bit 4 to applyScope on the scope
 * screen's moderator; bits 1, 2, 8, 16 and 32 follow the same pattern.
 */
package admin.screens;

import android.widget.CompoundButton;

public final class FilterFlag4Listener implements CompoundButton.OnCheckedChangeListener {
	public final AdminScopeScreen screen;

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		this.screen.getModerator().applyScope(z, 4);
	}

	public FilterFlag4Listener(AdminScopeScreen adminScopeScreen) {
		this.screen = adminScopeScreen;
	}
}
