/*
 * Checkbox listener that passes the checked state and scope bit 32 to applyScope on the scope
 * screen's moderator; bits 1, 2, 4, 8 and 16 follow the same pattern.
 */
package admin.screens;

import android.widget.CompoundButton;

public final class FilterFlag32Listener implements CompoundButton.OnCheckedChangeListener {
	public final AdminScopeScreen screen;

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		this.screen.getModerator().applyScope(z, 32);
	}

	public FilterFlag32Listener(AdminScopeScreen adminScopeScreen) {
		this.screen = adminScopeScreen;
	}
}
