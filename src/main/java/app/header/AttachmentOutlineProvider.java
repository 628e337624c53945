package app.header;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * The outline of an attachment's image frame: its bounds with rounded corners (radius MARGIN of
 * AttachmentView), so the image clipped to it gets the same corners as the dashed border.
 */
public final class AttachmentOutlineProvider extends ViewOutlineProvider {
    public final AttachmentView owner;

    public AttachmentOutlineProvider(AttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AttachmentView.MARGIN);
    }
}
