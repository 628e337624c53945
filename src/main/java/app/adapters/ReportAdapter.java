/*
 * Shows moderation reports as ModerationView cells, each bound from one Stats entry. Binding looks
 * up the reported user and the reporter, then builds a marked-up summary with the reason, the
 * reporter, the report time and the message time. When the report has a message, a preview of it
 * is added below the summary. The three buttons get listeners that carry the Stats entry.
 * getEndTime serves as each row's long value and as the key that findPositionById and
 * ReportDiffCallback match on.
 */
package app.adapters;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AppUtils;
import app.core.Dimens;
import app.ui.cards.FormLayout;
import app.ui.cards.TappableRecyclerView;
import app.controller.ModerationController;
import app.controller.UserDatabase;
import app.chat.bubble.BubbleDrawable;
import app.chat.message.ChatMessage;
import app.chat.view.MediaCardView;
import app.chat.view.TextOverlayView;
import app.header.MessageLongClickListener;
import app.header.ModerationView;
import app.header.ReportAcceptListener;
import app.header.ReportBanListener;
import app.header.ReportRejectListener;
import app.chat.items.Profile;
import app.chat.items.Stats;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ReportAdapter extends b.l.b.y.e_2 {

    // Filled by callers; throughout this class, each entry is identified by its getEndTime value.
    public final List<Stats> reports = new ArrayList<>();

    public ReportAdapter() { super(); j(true); }

    @Override public int a() { return reports.size(); }

    // The row's long value is its getEndTime, the same key used for pendingIds, findPositionById
    // and the diff callback.
    @Override public long b(int position) { return reports.get(position).getEndTime(); }

    @Override public void g(b.l.b.y.a0 rawHolder, int position) {
        final TappableRecyclerView.ItemHolder h = (TappableRecyclerView.ItemHolder)rawHolder;
        final ModerationView cell = (ModerationView)h.a;
        final Stats stats = reports.get(position);

        // Reports that are being processed show a progress overlay.
        ModerationController.getInstance();
        final long reportId = stats.getEndTime();
        // Every bind sets both the visibility and the animation state of the overlay, so a cell
        // keeps nothing from a report it showed earlier.
        if (ModerationController.pendingIds.indexOf(reportId) >= 0) {
            cell.overlay.setVisibility(View.VISIBLE);
            cell.overlayProgress.restartAnimation();
        } else {
            cell.overlay.setVisibility(View.GONE);
            cell.overlayProgress.cancelAnimation();
        }

        final Profile user = UserDatabase.getInstance().getUserOrPlaceholder(stats.getUserId());
        // The reporter's id comes from stats.data.start(), separately from the reported user's
        // getUserId.
        final Profile reporter = UserDatabase.getInstance().getUserOrPlaceholder(stats.data.start());
        cell.titleText.setText(user.getName());
        cell.avatar.setSticker(user);

        // The summary uses ** to delimit spans and a (name)[target] pair for the reporter, and the
        // finished text goes to setFormattedText.
        final StringBuilder builder = new StringBuilder();
        builder.append("\u041f\u0440\u0438\u0447\u0438\u043d\u0430: ");
        builder.append("**");
        // The reason is read directly from the table: field at vtable offset 12, default 1.
        final d.c1.b_2 table = stats.data;
        // An offset of 0 means the field is absent, so the default byte 1 is used. Otherwise the
        // byte is read at offset plus table.pos; for example, offset 6 with pos 100 reads bb at
        // index 106.
        final int offset = table.offset(12);
        final String reason;
        // Values 2 to 7 each select a fixed reason string. Value 1, which is also the default, and
        // any unlisted value fall through to the default string.
        switch (offset != 0 ? table.bb.get(offset + table.pos) : (byte) 1) {
            case 2:
                reason = "\u043f\u043e\u0434\u043e\u0437\u0440\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0439 \u0442\u0435\u043a\u0441\u0442";
                break;
            case 3:
                reason = "\u043a\u043e\u043f\u0438\u043f\u0430\u0441\u0442 \u0442\u0435\u043a\u0441\u0442\u0430";
                break;
            case 4:
                reason = "\u0432\u0440\u0435\u043c\u044f \u0432\u0432\u043e\u0434\u0430 \u0442\u0435\u043a\u0441\u0442\u0430";
                break;
            case 5:
                reason = "\u0441\u0441\u044b\u043b\u043a\u0430 \u0432 \u0442\u0435\u043a\u0441\u0442\u0435";
                break;
            case 6:
                reason = "\u043c\u043d\u043e\u0433\u043e \u043f\u0435\u0440\u0435\u043d\u043e\u0441\u043e\u0432 \u0442\u0435\u043a\u0441\u0442\u0430";
                break;
            case 7:
                reason = "\u043d\u0430\u0439\u0434\u0435\u043d\u043e \u0441\u0442\u043e\u043f \u0441\u043b\u043e\u0432\u043e";
                break;
            default:
                reason = "\u0434\u0440\u0443\u0433\u043e\u0435";
                break;
        }
        builder.append(reason);
        builder.append("**\n");
        builder.append("\u0410\u0432\u0442\u043e\u0440 \u0436\u0430\u043b\u043e\u0431\u044b: ");
        builder.append("(**");
        builder.append(reporter.getName());
        builder.append("**)[exampleapp://app.example/admin/user/");
        builder.append(reporter.getId());
        builder.append("]\n");
        // The report time line is written only for a positive time; zero or a negative value skips
        // it.
        if (stats.getReportTime() > 0L) {
            builder.append("\u0412\u0440\u0435\u043c\u044f \u0436\u0430\u043b\u043e\u0431\u044b: **");
            builder.append(AppUtils.formatMessageTime(stats.getReportTime()));
            builder.append("**\n");
        }
        if (stats.message != null) {
            builder.append("\u0412\u0440\u0435\u043c\u044f \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f: **");
            // The message time line formats the message's clientId as the time value.
            builder.append(AppUtils.formatMessageTime(stats.message.clientId));
            builder.append("**\n");
        }
        cell.summaryText.setFormattedText(builder.toString(), 1023);
        // Previews are removed before any are added, so a cell bound again never piles up old
        // message views.
        cell.list.removeAllViews();
        Log.d("ReportCellLog", "message: " + AppUtils.toStringSafe(stats.message));

        final ChatMessage message = stats.message;
        if (message != null) {
            final TextView infoView = cell.summaryText;
            final int padding = Dimens.horizontalPadding;
            // With a message present, the summary gets Dimens.topPadding on top; without one, its
            // top padding is zero.
            infoView.setPadding(padding, Dimens.topPadding, padding, 0);
            // Only kind 1 with non-empty content gets a text preview, and only kind 5 gets a media
            // card; any other kind adds nothing. Both previews are as wide as getWidth2 plus
            // BubbleDrawable.padding, as tall as getHeight2, and centered.
            final byte type = message.kind;
            if (type != 1) {
                if (type == 5) {
                    final MediaCardView mediaView = new MediaCardView(cell.getContext());
                    // The media card is made non-clickable, while the text preview gets a
                    // long-click listener for its message.
                    mediaView.setClickable(false);
                    mediaView.bind(message, false, false, false);
                    cell.list.addView(mediaView, new FormLayout.LayoutParams(
                        message.getWidth2() + BubbleDrawable.padding, message.getHeight2(), Gravity.CENTER));
                }
            } else if (!TextUtils.isEmpty(message.content)) {
                final TextOverlayView textView = new TextOverlayView(cell.getContext());
                textView.setOnLongClickListener(new MessageLongClickListener(message));
                textView.bind(message, false, false, false);
                cell.list.addView(textView, new FormLayout.LayoutParams(
                    message.getWidth2() + BubbleDrawable.padding, message.getHeight2(), Gravity.CENTER));
            }
        } else {
            final TextView infoView = cell.summaryText;
            final int padding = Dimens.horizontalPadding;
            infoView.setPadding(padding, 0, padding, 0);
        }

        // Listeners are replaced on every bind, so each button acts on the Stats of this row. The
        // ban listener also receives the cell.
        cell.contextButton.setOnClickListener(new ReportAcceptListener(stats));
        cell.hideButton.setOnClickListener(new ReportRejectListener(stats));
        cell.blockButton.setOnClickListener(new ReportBanListener(cell, stats));
    }

    @Override public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        final ModerationView cell = new ModerationView(parent.getContext());
        cell.setLayoutParams(new b.l.b.y.n(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TappableRecyclerView.ItemHolder(cell);
    }

    // Linear search by getEndTime; returns the first matching index, or -1 when no report matches.
    public int findPositionById(long id) {
        for (int i = 0; i < reports.size(); i++) {
            if (reports.get(i).getEndTime() == id) { return i; }
        }

        return -1;
    }

    // a and b give the same answer: true only when both positions exist and their getEndTime
    // values are equal. Changes to other fields of a report are not seen.
    public static class ReportDiffCallback extends b.l.b.n.b_2 {
        public final List<Stats> newList, oldList;

        public ReportDiffCallback(List<Stats> oldList, List<Stats> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override public boolean a(int oldItemPosition, int newItemPosition) {
            return b(oldItemPosition, newItemPosition);
        }

        @Override
        public boolean b(int oldItemPosition, int newItemPosition) {
            final Stats oldItem = itemAt(oldList, oldItemPosition);
            final Stats newItem = itemAt(newList, newItemPosition);
            return oldItem != null && newItem != null
                && oldItem.getEndTime() == newItem.getEndTime();
        }

        @Override public int c() { return newList.size(); }

        @Override public int d() { return oldList.size(); }

        /**
         * Returns null for a null or empty list or an out-of-range position, and a and b count
         * that as no match.
         */
        public final Stats itemAt(List<Stats> s, int position) {
            if (s == null || s.size() == 0 || position < 0 || position >= s.size()) { return null; }
            return s.get(position);
        }
    }
}
