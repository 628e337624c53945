package join;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.cards.ToolbarView;
import app.screens.join.JoinStepScreen;

/**
 * Base of the sign-up pages in the join package: an optional toolbar laid over the top of the
 * content, and access to formatted string resources.
 */
public abstract class JoinScreen extends JoinStepScreen {
    public ToolbarView toolbar;

    /** The toolbar shown above the content, or null for a page without one. */
    public abstract ToolbarView createToolbar();

    @Override
    public void onContentReady() {
        super.onContentReady();
        // Added once: the root view is kept between view creations.
        if (toolbar == null && contentView != null) {
            toolbar = createToolbar();
            if (toolbar != null) {
                contentView.addView(toolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** A string resource with its styling (links, bold) kept. */
    public CharSequence getTextRes(int resId) {
        return context.getResources().getText(resId);
    }

}
