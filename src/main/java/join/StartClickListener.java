package join;

import android.view.View;

/**
 * The start button of the first sign-up page: moves the pager on to the nickname step.
 */
public final class StartClickListener implements View.OnClickListener {
    public final JoinStartScreen screen;

    public StartClickListener(JoinStartScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.openNextPage();
    }
}
