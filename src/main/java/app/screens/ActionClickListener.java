/*
 * Click handler owned by a FiltersScreen that opens a new AddZodiacScreen on top of it each time
 * the bound view is tapped.
 */
package app.screens;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final FiltersScreen screen;

    @Override
    public final void onClick(View view) {
        final FiltersScreen activity = screen;

        activity.pushScreen(new AddZodiacScreen());
    }

    public ActionClickListener(FiltersScreen screen) {
        this.screen = screen;
    }
}
