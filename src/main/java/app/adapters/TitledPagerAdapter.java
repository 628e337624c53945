/*
 * Serves three moderation screens, created once with the adapter, as pages. Each page title comes
 * from its screen's getTitle.
 */
package app.adapters;

import app.ui.base.BaseFragment;
import app.ui.base.OverlayFragment;
import app.moderation.ModerationFeedScreen;
import app.moderation.ModerationReportsScreen;
import app.moderation.ModerationSearchScreen;

public class TitledPagerAdapter extends ScreenPagerAdapter {

    /**
     * Array order sets page order, and each index from 0 to 2 returns the same instance every
     * time.
     */
    public final OverlayFragment[] fragments = new OverlayFragment[]{new ModerationReportsScreen(),
            new ModerationFeedScreen(), new ModerationSearchScreen()};

    public TitledPagerAdapter(BaseFragment fragment) { super(fragment); }

    @Override
    public int c() { return fragments.length; }

    @Override
    public CharSequence d(int position) { return fragments[position].getTitle(); }

    @Override
    public OverlayFragment getItem(final int position) { return fragments[position]; }
}
