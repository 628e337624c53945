/*
 * Reads the attachment's URL at click time and hands it to ExternalLinks to open.
 */
package app.header;

import android.text.TextUtils;
import android.view.View;

import app.chat.items.Attachment;
import app.core.ExternalLinks;

/**
 * Photo of a profile under review: opens the full-size photo.
 */
public final class AttachmentClickListener implements View.OnClickListener {
    public final Attachment item;

    public AttachmentClickListener(Attachment item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        String url = item.getUrl();
        // A null or empty URL makes the click do nothing.
        if (!TextUtils.isEmpty(url))
            ExternalLinks.openUrl(url);
    }
}
