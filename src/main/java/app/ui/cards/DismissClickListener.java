/*
 * Forwards a click to the owning TopBar's listener as onChange(false), read at click time; when no
 * listener is set the click does nothing.
 */
package app.ui.cards;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
        public final TopBar owner;

        @Override
        public final void onClick(final View view) {
          final TopBar.ActionListener listener = owner.listener;
          if (listener != null) {
            listener.onChange(false);
          }
        }

        public DismissClickListener(final TopBar owner) {
          this.owner = owner;
        }

      }
