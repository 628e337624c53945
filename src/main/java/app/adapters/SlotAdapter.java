/*
 * Shows Request cards in ApproveRejectView rows. Each row has a title from Profile.buildLabel,
 * keyName() as body text, reject and approve buttons, and the card's attachments laid out in rows.
 * The bind method clears the content box before adding attachment frames, so a reused view does
 * not keep photos from an earlier card. Each attachment becomes a frame holding a PhotoView, whose
 * clicks go to AttachmentClickListener, and a half-transparent close badge. The badge's long-press
 * listener receives the view, the card, the attachment, its row and its frame.
 */
package app.adapters;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.chat.items.Attachment;
import app.chat.data.Request;
import app.chat.items.Profile;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.drawables.ShadowCircleDrawable;
import app.header.ApproveRejectView;
import app.header.AttachmentClickListener;
import app.header.AttachmentLongClickListener;
import app.header.ApproveListener;
import app.header.RejectListener;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;
import app.ui.cards.PhotoView;
import app.ui.cards.TappableRecyclerView;
import com.tellaria.R;
import com.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlotAdapter extends b.l.b.y.e_2 {
    public final List<Request> cards = new ArrayList<>();

    @Override
    public int a() {
        return this.cards.size();
    }

    @Override
    public void g(b.l.b.y.a0 holder, int position) {
        TappableRecyclerView.ItemHolder itemHolder = (TappableRecyclerView.ItemHolder) holder;

        ApproveRejectView approveRejectView = (ApproveRejectView) itemHolder.a;
        Request slotCard = this.cards.get(position);
        approveRejectView.titleText.setText(Profile.buildLabel(slotCard));
        approveRejectView.bodyText.setText(slotCard.keyName());
        // Fresh listeners tied to this card are set on every bind, replacing any from an earlier
        // binding of the view.
        approveRejectView.rejectButton.setOnClickListener(new RejectListener(slotCard));
        approveRejectView.approveButton.setOnClickListener(new ApproveListener(slotCard));
        approveRejectView.contentBox.removeAllViews();
        // A card with no items leaves the content box empty after the clear above.
        if (slotCard.itemLength() > 0) {
            // Stays null until index 0 assigns a row, so every frame added at the end of the loop
            // has a row to join.
            FormLayout formLayout = null;
            for (int idx = 0; idx < slotCard.itemLength(); ++idx) {
                // A new row starts at the first and the fourth attachment.
                if (idx == 0 || idx == 3) {
                    formLayout = new FormLayout(approveRejectView.getContext());
                    formLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // Only indexes 0 and 3 open rows, so indexes 0 to 2 share the first row and
                    // every later attachment joins the second; with 5 attachments the rows hold 3
                    // and 2. Row height is the display width over 2.4 rounded up: 1080 gives 450.
                    approveRejectView.contentBox.addView(formLayout, new FormLayout.LayoutParams(-1, (int) Math.ceil((float) Dimens.displaySize.x / 2.4f)));
                }
                Attachment listItem = slotCard.item(idx);
                FrameLayout frameLayout = new FrameLayout(approveRejectView.getContext());
                IconBadgeView iconBadgeView = new IconBadgeView(approveRejectView.getContext());
                // The badge is drawn at half alpha, with the close icon in the surface color over
                // a ShadowCircleDrawable in iconTint.
                iconBadgeView.setAlpha(0.5f);
                iconBadgeView.setSize(Dimens.badgeIconSize);
                iconBadgeView.setOnLongClickListener(new AttachmentLongClickListener(approveRejectView, slotCard, listItem, formLayout, frameLayout));
                iconBadgeView.setBackground(new ShadowCircleDrawable(ThemeManager.getInstance().iconTint, 0));
                iconBadgeView.setIcon(R.drawable.ic_close, ThemeManager.getInstance().surface);
                PhotoView photoView = new PhotoView(approveRejectView.getContext());
                photoView.setOnClickListener(new AttachmentClickListener(listItem));
                // The photo gets both the full URI and the thumbnail URI of the attachment.
                photoView.setImage(listItem.getUri(), listItem.getThumbUri());
                frameLayout.addView(photoView, new FrameLayout.LayoutParams(-1, -1));
                frameLayout.addView(iconBadgeView, new FrameLayout.LayoutParams(Dimens.badgeSize, Dimens.badgeSize, 8388693, 0, 0, Dimens.badgeMargin, Dimens.badgeMargin));
                // Every frame gets the same 1.0f weight and ApproveRejectView.INSET on all four
                // sides.
                formLayout.addView(frameLayout, new FormLayout.LayoutParams(-1, -1, 1.0f, ApproveRejectView.INSET, ApproveRejectView.INSET, ApproveRejectView.INSET, ApproveRejectView.INSET));
            }
        }
    }

    @Override
    public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        ApproveRejectView approveRejectView = new ApproveRejectView(parent.getContext());
        return new TappableRecyclerView.ItemHolder(approveRejectView);
    }
}
