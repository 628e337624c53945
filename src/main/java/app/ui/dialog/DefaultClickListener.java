/*
 * A stateless click handler, shared through INSTANCE, that sends the support email through
 * ExternalLinks on every tap.
 */
package app.ui.dialog;

import android.view.View;

import app.core.ExternalLinks;

public final class DefaultClickListener implements View.OnClickListener {
    /**
     * One shared instance is enough because the listener keeps no state.
     */
    public static final DefaultClickListener INSTANCE = new DefaultClickListener();

    @Override
    public final void onClick(View view) {
        // reading the field makes sure SupportDialog is initialised
        int state = SupportDialog.state;
        ExternalLinks.sendSupportEmail();
    }
}
