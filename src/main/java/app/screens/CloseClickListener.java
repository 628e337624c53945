/*
 * Click handler that closes its FaceEditorScreen through navigateBack each time the bound view is
 * tapped.
 */
package app.screens;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final FaceEditorScreen screen;

    @Override
    public final void onClick(View view) {
        final FaceEditorScreen activity = screen;

        activity.navigateBack();
    }

    public CloseClickListener(FaceEditorScreen screen) {
        this.screen = screen;
    }
}
