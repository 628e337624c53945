/*
 * Copy handler for the link screen: a link that fails isLengthValid gets showError on the field,
 * and a valid one is copied to the clipboard and then saved with saveLink(false).
 */
package app.screens;

import android.view.View;

import com.tellaria.R;

import app.core.AppUtils;
import app.util.AngleUtils;

public final class CopyDomainClickListener implements View.OnClickListener {
    public final LinkScreen screen;

    public CopyDomainClickListener(LinkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        LinkScreen linkScreen = this.screen;
        if (!linkScreen.linkField.isLengthValid()) {
            AngleUtils.showError(linkScreen.linkField);
        } else {
            // The copied text is the domain string, a slash and the typed text, so typed "abc"
            // gives "<domain>/abc". The copy runs before saveLink.
            AppUtils.copyToClipboard(linkScreen.context.getString(R.string.domain) + "/" + linkScreen.linkField.getTextString());
            linkScreen.saveLink(false);
        }
    }
}
