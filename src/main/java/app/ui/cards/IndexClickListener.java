/*
 * Click handler bound to one fixed index; on any click it selects that index on its
 * SegmentedTabBar owner.
 */
package app.ui.cards;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
      public final int index;
      public final SegmentedTabBar owner;

      @Override
      public final void onClick(final View view) {
        owner.setSelectedIndex(index);
      }

      public IndexClickListener(final SegmentedTabBar owner, final int index) {
        this.owner = owner;
        this.index = index;
      }

    }
