/*
 * Pages through five join step screens that are created once with the adapter and reused. getItem
 * stores the position under the "id" key of a new Bundle on the screen before returning it. i
 * passes the position to StartScreen.selectPage after the superclass call.
 */
package app.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import app.screens.StartScreen;
import app.ui.base.BaseFragment;
import app.ui.base.OverlayFragment;
import app.screens.join.JoinFourthStepScreen;
import app.screens.join.JoinSecondStepScreen;
import join.JoinStartScreen;
import app.screens.join.JoinStepScreen;
import join.JoinStickerScreen;
import app.screens.join.JoinThirdStepScreen;

public class TabPagerAdapter extends ScreenPagerAdapter {

    public final JoinStepScreen[] fragments = new JoinStepScreen[]{new JoinStartScreen(), new JoinSecondStepScreen(),
        new JoinThirdStepScreen(), new JoinFourthStepScreen(), new JoinStickerScreen()};

    public TabPagerAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void i(ViewGroup container, int position, Object object) {
        // The cast on the line after this one assumes the hosting fragment is a StartScreen.
        super.i(container, position, object);
        ((StartScreen)fragment).selectPage(position);
    }

    @Override public OverlayFragment getItem(final int position) {
        final Bundle bundle = new Bundle();
        bundle.putInt("id", position);

        // position indexes the array directly, so it must be from 0 to 4, and the same instance
        // comes back each time.
        final JoinStepScreen screen = fragments[position];
        screen.setArguments(bundle);
        return screen;
    }

    @Override public int c() { return fragments.length; }
}
