package app.ui.cards;

import app.ui.base.BaseFragment;

/**
 * The swipe-back callback of a screen: SwipeBackLayout reaches the swiped screen (and through it
 * the parent screen it uncovers) through fragment.
 */
public class SwipeCallback implements SwipeBackLayout.Callback {
    public final BaseFragment fragment;

    public SwipeCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
