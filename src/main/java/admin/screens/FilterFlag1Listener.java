/*
 * Checkbox listener that passes the checked state and scope bit 1 to applyScope on the scope
 * screen's moderator; bits 2, 4, 8, 16 and 32 follow the same pattern.
 */
package admin.screens;

import android.widget.CompoundButton;

public final class FilterFlag1Listener implements CompoundButton.OnCheckedChangeListener {
	public final AdminScopeScreen screen;

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		this.screen.getModerator().applyScope(z, 1);
	}

	public FilterFlag1Listener(AdminScopeScreen adminScopeScreen) {
		this.screen = adminScopeScreen;
	}
}
