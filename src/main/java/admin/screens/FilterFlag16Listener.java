/*
 * Checkbox listener that passes the checked state and scope bit 16 to applyScope on the scope
 * screen's moderator; bits 1, 2, 4, 8 and 32 follow the same pattern.
 */
package admin.screens;

import android.widget.CompoundButton;

public final class FilterFlag16Listener implements CompoundButton.OnCheckedChangeListener {
	public final AdminScopeScreen screen;

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		this.screen.getModerator().applyScope(z, 16);
	}

	public FilterFlag16Listener(AdminScopeScreen adminScopeScreen) {
		this.screen = adminScopeScreen;
	}
}
