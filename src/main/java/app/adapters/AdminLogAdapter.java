/*
 * Shows admin log entries, each an Account, as PermissionsView rows. The bind method looks up the
 * entry's user profile for the header. It then switches on flags() to choose a label, a badge
 * color and the rows to build, and shows the label with any title on a colored action button that
 * has click and long-click listeners. appendEntries merges a new page into entries, skipping a
 * candidate that is not in the list but shares a version() with an entry there. It then sorts the
 * list with DescendingKeyComparator and calls a.b(); getLastId reads the last entry after that
 * sort.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.ViewGroup;

import app.chat.data.Account;
import app.chat.items.Profile;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.core.AppUtils;
import app.core.Dimens;
import app.header.ActionClickListener;
import app.header.ActionLongClickListener;
import app.header.PermissionsView;
import app.header.ProfileClickListener;
import app.header.ReportAvatarClickListener;
import app.header.ReportItemView;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.PhotoView;
import app.ui.cards.RoundRectDrawable;
import app.ui.cards.TappableRecyclerView;
import app.util.Helpers;
import com.tellaria.Application;
import com.tellaria.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdminLogAdapter extends b.l.b.y.e_2 {
    /**
     * Shared by the count, bind and merge methods; after each appendEntries it is in
     * ownerId-descending order, so positions follow that order.
     */
    public final List<Account> entries = new ArrayList<>();

    @Override
    public int a() {
        return this.entries.size();
    }

    @Override
    public void g(b.l.b.y.a0 holder, int position) {
        // The cast to PermissionsView holds because h wraps every holder around a new
        // PermissionsView.
        TappableRecyclerView.ItemHolder itemHolder = (TappableRecyclerView.ItemHolder) holder;
        PermissionsView permissionsView = (PermissionsView) itemHolder.a;
        Account account = this.entries.get(position);
        // The header user id is read from account.size(), and the profile from
        // getUserOrPlaceholder supplies both the avatar and the name.
        long targetUserId = account.size();
        Profile targetProfile = UserDatabase.getInstance().getUserOrPlaceholder(targetUserId);
        permissionsView.avatar.setSticker(targetProfile);
        permissionsView.nameText.setText(targetProfile.getName());
        permissionsView.header.setOnClickListener(new ProfileClickListener(permissionsView, targetUserId));
        // Rows are cleared before any are added, so rows from an earlier binding of this view
        // cannot pile up under the new entry.
        permissionsView.list.removeAllViews();
        StringBuilder sb = new StringBuilder();
        // Mint is the fallback: for a flags() value with no case, typeColor stays mint, sb stays
        // empty and no rows are added.
        int typeColor = ThemeManager.getInstance().mint;
        // Each case sets the label and color for one flags() value; where
        // Helpers.appendResourceString is called with sb, the color is the yellow, red or mint
        // field of its result.
        switch (account.flags()) {
            case 2:
                // Flag 2 adds two labelled rows: parent() as the old post and meta() as the new
                // post.
                typeColor = Helpers.appendResourceString(Application.context, R.string.admin_log_type2, sb).yellow;
                permissionsView.addItem(account.parent(), Application.context.getString(R.string.admin_old_post));
                permissionsView.addItem(account.meta(), Application.context.getString(R.string.admin_new_post));
                break;
            case 3:
                typeColor = Helpers.appendResourceString(Application.context, R.string.admin_log_type3, sb).red;
                permissionsView.addItem(account.meta(), null);
                break;
            case 4:
                // Flag 4 appends its label directly and is yellow when title() is non-empty, mint
                // otherwise; meta() is shown with no label.
                sb.append(Application.context.getString(R.string.admin_log_type1));
                typeColor = !TextUtils.isEmpty(account.title()) ? ThemeManager.getInstance().yellow : ThemeManager.getInstance().mint;
                permissionsView.addItem(account.meta(), null);
                break;
            case 5:
                typeColor = Helpers.appendResourceString(Application.context, R.string.admin_log_type4, sb).mint;
                permissionsView.addUser(account.createdAt());
                break;
            case 6:
                typeColor = Helpers.appendResourceString(Application.context, R.string.admin_log_type6, sb).mint;
                permissionsView.addUser(account.createdAt());
                // Each scope is an int read at offset(n) plus pos when offset(n) is non-zero, else
                // 0; for example offset(18) returning 0 gives old_scope 0.
                int old_scope = account.offset(18) != 0 ? account.bb.getInt(account.offset(18) + account.pos) : 0;
                int new_scope = account.offset(20) != 0 ? account.bb.getInt(account.offset(20) + account.pos) : 0;
                // Each scope gets a label row and then one ChildView per resource id from
                // PermissionsView.permissionLabels, the old scope first; the two loops differ only
                // in which scope they list.
                permissionsView.list.addView(PermissionsView.createLabel(permissionsView.getContext(), Application.context.getString(R.string.admin_old_scope)), new FormLayout.LayoutParams(-1, Dimens.labelHeight));
                for (Integer labelRes : PermissionsView.permissionLabels(old_scope)) {
                    ChildView childView = new ChildView(permissionsView.getContext());
                    childView.setText(labelRes);
                    childView.applyDefaultStyle();
                    childView.setPadding(Dimens.padding, Dimens.smallPadding, Dimens.padding, Dimens.smallPadding);
                    childView.setTextSize(1, 12.0f);
                    childView.setTextColor(ThemeManager.getInstance().primaryColor);
                    permissionsView.list.addView(childView, new FormLayout.LayoutParams(-1, -2));
                }
                permissionsView.list.addView(PermissionsView.createLabel(permissionsView.getContext(), Application.context.getString(R.string.admin_new_scope)), new FormLayout.LayoutParams(-1, Dimens.labelHeight));
                for (Integer labelRes : PermissionsView.permissionLabels(new_scope)) {
                    ChildView childView = new ChildView(permissionsView.getContext());
                    childView.setText(labelRes);
                    childView.applyDefaultStyle();
                    childView.setPadding(Dimens.padding, Dimens.smallPadding, Dimens.padding, Dimens.smallPadding);
                    childView.setTextSize(1, 12.0f);
                    childView.setTextColor(ThemeManager.getInstance().primaryColor);
                    permissionsView.list.addView(childView, new FormLayout.LayoutParams(-1, -2));
                }
                break;
            case 7:
                typeColor = Helpers.appendResourceString(Application.context, R.string.admin_log_type5, sb).mint;
                permissionsView.addUser(account.createdAt());
                break;
            case 8:
                typeColor = Helpers.appendResourceString(Application.context, R.string.admin_log_type7, sb).red;
                // Flag 8 takes the user from updatedAt() rather than createdAt(), reads hours at
                // offset 28 (0 when absent) and the comment string at offset 24.
                long moderatedUserId = account.updatedAt();
                int hours = account.offset(28) != 0 ? account.bb.getInt(account.offset(28) + account.pos) : 0;
                String comment_str = account.offset(24) != 0 ? account.string(account.offset(24) + account.pos) : null;
                // This local array shadows the entries field within this case only; it holds the
                // formatted hours line and the comment line.
                String[] entries = new String[]{
                        AppUtils.formatCount(hours, R.string.hour1, R.string.hour2, R.string.hour5),
                        Application.context.getString(R.string.moderation_comment) + ": " + comment_str,
                };
                permissionsView.addUser(moderatedUserId);
                for (int idx = 0; idx < entries.length; ++idx) {
                    ChildView childView = new ChildView(permissionsView.getContext());
                    childView.setText(entries[idx]);
                    childView.applyCompact();
                    childView.setPadding(Dimens.padding, Dimens.smallPadding, Dimens.padding, Dimens.smallPadding);
                    childView.setTextSize(1, 12.0f);
                    childView.setTextColor(ThemeManager.getInstance().primaryColor);
                    permissionsView.list.addView(childView, new FormLayout.LayoutParams(-1, -2));
                }
                break;
            case 9:
                // Flags 9 to 12 differ only in the label resource; each shows the user from
                // updatedAt() in yellow, and the rows built for flag 10 are replaced further down.
                typeColor = Helpers.appendResourceString(Application.context, R.string.admin_log_type8, sb).yellow;
                permissionsView.addUser(account.updatedAt());
                break;
            case 10:
                typeColor = Helpers.appendResourceString(Application.context, R.string.admin_log_type9, sb).yellow;
                permissionsView.addUser(account.updatedAt());
                break;
            case 11:
                typeColor = Helpers.appendResourceString(Application.context, R.string.admin_log_type10, sb).yellow;
                permissionsView.addUser(account.updatedAt());
                break;
            case 12:
                typeColor = Helpers.appendResourceString(Application.context, R.string.admin_log_type11, sb).yellow;
                permissionsView.addUser(account.updatedAt());
                break;
            default:
                break;
        }
        // A non-empty title() is appended after the label in parentheses: label X with title spam
        // becomes "X (spam)", and for an unmatched flag the text is just " (spam)".
        if (!TextUtils.isEmpty(account.title())) {
            sb.append(" (");
            sb.append(account.title());
            sb.append(")");
        }
        permissionsView.actionText.setText(sb.toString());
        // The background is a rounded rectangle in the chosen typeColor with Dimens.cornerRadius,
        // passed through ThemeManager.applyRipple.
        permissionsView.actionText.setBackground(ThemeManager.getInstance().applyRipple(new RoundRectDrawable(typeColor, Dimens.cornerRadius), -1));
        permissionsView.actionText.setOnClickListener(new ActionClickListener(permissionsView, account));
        permissionsView.actionText.setOnLongClickListener(new ActionLongClickListener(permissionsView, account));
        // Flag 10 clears whatever the switch added, including its user row. It then shows a
        // ReportItemView for the id in updatedAt() above a square PhotoView of description(),
        // whose side is a third of the display width: 1080 gives 360.
        if (account.flags() == 10) {
            int iconSize = Dimens.displaySize.x / 3;
            permissionsView.list.removeAllViews();
            ReportItemView reportItemView = new ReportItemView(permissionsView.getContext());
            reportItemView.setItemId(account.updatedAt());
            reportItemView.setPadding(Dimens.padding, Dimens.mediumPadding, Dimens.padding, Dimens.mediumPadding);
            permissionsView.list.addView(reportItemView, new FormLayout.LayoutParams(-1, -2));
            PhotoView photoView = new PhotoView(permissionsView.getContext());
            photoView.setImageURI(account.description());
            photoView.setOnClickListener(new ReportAvatarClickListener(account));
            permissionsView.list.addView(photoView, new FormLayout.LayoutParams(iconSize, iconSize, 17));
        }
    }

    @Override
    public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        // Every holder gets its own new PermissionsView, which the cast in the bind method relies
        // on.
        PermissionsView permissionsView = new PermissionsView(parent.getContext());
        permissionsView.setLayoutParams(new b.l.b.y.n(-1, -2));
        return new TappableRecyclerView.ItemHolder(permissionsView);
    }

    /**
     * Returns 0 for an empty list; otherwise the version() of the last entry, which after
     * appendEntries sorts is the one with the lowest ownerId().
     */
    public long getLastId() {
        if (this.entries.size() == 0) return 0L;
        return this.entries.get(this.entries.size() - 1).version();
    }

    public void appendEntries(List<Account> newEntries) {
        // A null or empty page returns at once, so neither the sort nor a.b() runs.
        if (newEntries == null || newEntries.size() == 0) return;
        for (int idx = 0; idx < newEntries.size(); ++idx) {
            Account candidate = newEntries.get(idx);
            // existingIdx stays -1 unless the version scan below finds a match, and only -1 lets
            // the candidate be added.
            int existingIdx = -1;
            // Entries already in the list are not looked up by version.
            if (this.entries.indexOf(candidate) == -1) {
                // Linear scan by version(). With entries of versions 5 and 3, a candidate of
                // version 3 is skipped and one of version 7 is added. Because additions go into
                // the list being scanned, a later non-equal candidate of version 7 in the same
                // page is skipped too.
                for (int idx2 = 0; idx2 < this.entries.size(); ++idx2) {
                    if (this.entries.get(idx2).version() == candidate.version()) {
                        existingIdx = idx2;
                        break;
                    }
                }
            }
            if (existingIdx != -1) continue;
            this.entries.add(newEntries.get(idx));
        }
        // Sorting once after all additions orders entries by ownerId() from highest to lowest
        // whatever the page order; a.b() is called only after this sort.
        Collections.sort(this.entries, DescendingKeyComparator.INSTANCE);
        a.b();
    }
}
