/*
 * Checkbox listener that passes the checked state and scope bit 8 to applyScope on the scope
 * screen's moderator; bits 1, 2, 4, 16 and 32 follow the same pattern.
 */
package admin.screens;

import android.widget.CompoundButton;

public final class FilterFlag8Listener implements CompoundButton.OnCheckedChangeListener {
	public final AdminScopeScreen screen;

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		this.screen.getModerator().applyScope(z, 8);
	}

	public FilterFlag8Listener(AdminScopeScreen adminScopeScreen) {
		this.screen = adminScopeScreen;
	}
}
