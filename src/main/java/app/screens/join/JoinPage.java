package app.screens.join;

import app.ui.base.OverlayFragment;
import app.ui.cards.CounterEditText;

/**
 * A page of the sign-up pager on StartScreen. StartScreen marks exactly one page selected; the
 * selected page is the one the user sees.
 */
public abstract class JoinPage extends OverlayFragment {
    /** Set by StartScreen.refreshPages for the page at the selected index. */
    public boolean selected;
    /** Whether the user currently sees this page. */
    public boolean visibleToUser;

    /**
     * Called by StartScreen when the selection flag changes: the page becomes (in)visible to the
     * user and is told so.
     */
    public void applySelected(boolean selected) {
        onVisibilityChanged(selected);
        onUserVisible(selected);
    }

    /** Records whether the page is seen; overrides react to it after calling super. */
    public void onVisibilityChanged(boolean isVisible) {
        visibleToUser = isVisible;
    }

    /** Called after the page became visible or hidden to the user. */
    public abstract void onUserVisible(boolean visible);

    /** The text input StartScreen focuses when the page is shown; null when the page has none. */
    public CounterEditText getInputField() {
        return null;
    }
}
