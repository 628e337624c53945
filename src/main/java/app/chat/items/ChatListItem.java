package app.chat.items;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.Dimens;
import app.core.AppUtils;
import app.chat.message.ChatMessage;
import app.chat.message.NoticeMessage;
import app.chat.data.Record;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.header.AvatarProvider;
import app.layout.LayoutFactory;
import app.ui.BadgeSpan;
import app.worker.SessionManager;
import flatbuffers.ChatConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One row of the chat list. It wraps a Record, reads its fields lazily into caches and prebuilds
 * the text layouts drawn for the row.
 */
public class ChatListItem {
    public static final int SPACING;
    static {
        SPACING = Dimens.ITEM_SPACING;
    }

    /**
     * Static blocks run top to bottom, so SPACING must already be assigned when this width is
     * derived from it.
     */
    public static int maxTextWidth;
    static {
        maxTextWidth = Dimens.displaySize.x - (AvatarProvider.AVATAR_SIZE + SPACING);
    }

    public static final int PADDING_END;
    public static final int subtitleWidth;

    public static final int unreadTextSize;
    public static final int unreadHorizontalPadding;
    public static final int unreadVerticalPadding;

    public static final String imPrefix;

    public static final TextPaint titlePaint;
    public static final TextPaint subtitlePaint;
    public static final TextPaint unreadPaint;

    public static final Paint badgePaint;

    public StaticLayout titleLayout;
    public StaticLayout messageLayout;
    public StaticLayout unreadLayout;

    public float titleOffset = 0;

    public final RectF unreadBounds = new RectF();

    /**
     * -1 and null mean "not read yet". A stored value that is itself -1 is read from data again on
     * every call.
     */
    public byte cachedType = -1;
    public byte cachedState = -1;

    public ChatMessage cachedInfo = null;
    public Uri avatarUri = null;

    public Integer cachedCount = null;
    public String customName = null;

    public int cachedMemberCount = 0;
    public Byte cachedKind = null;

    public int nameWidth = 0;

    public long[] cachedIds = null;
    public final Record data;

    /**
     * The unread text color is derived from the badge color, so badgePaint must be colored first.
     * Call again after a theme change.
     */
    public static void initPaints() {
        titlePaint.setColor(ThemeManager.getInstance().surfaceTint);
        subtitlePaint.setColor(ThemeManager.getInstance().primaryColor);

        badgePaint.setColor(ThemeManager.getInstance().green);
        unreadPaint.setColor(ThemeManager.getReadableTextColor(badgePaint.getColor()));
    }

    public long getSortKey() {
        return getChatInfo().clientId;
    }

    public int getMemberCount() {
        if (isSpecial()) {
            // A cached count of zero falls back to the config color field, converted by
            // AppUtils.parseColor.
            return cachedMemberCount == 0 ? AppUtils.parseColor(data.config().getColor()) : cachedMemberCount;
        } else {
            return getChat().getCount();
        }
    }

    public List<Long> getIdList() {
        long[] ids = getIds();

        List<Long> res = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            res.add(ids[i]);
        }
        return res;
    }

    public String getName() {
        return data.name();
    }

    public ChatListItem(Record data) {
        this.data = data;
        buildLayouts();
    }

    public ChatListItem(ByteBuffer buffer) {
        this(Record.parseRoot(buffer));
    }

    public boolean isBroadcast() {
        if (isSpecial()) {
            return false;
        }

        // Archived items count as broadcasts before the stored kind is looked at.
        if (isArchived()) {
            return true;
        }

        if (cachedState == -1) {
            cachedState = data.kind();
        }

        return cachedState == 3 || getChatInfo().kind == 4;
    }

    public byte getKind() {
        if (cachedKind == null) {
            cachedKind = data.config().getByteValue();
        }
        return cachedKind;
    }

    /**
     * Strings, nested tables and the message are written before createRecord, which takes their
     * offsets. The record is then finished as the root.
     */
    public byte[] serialize() {
        d.c1.a_2 builder = new d.c1.a_2(0);

        int stab = LayoutFactory.writeChatInfo(builder, data.config(), getTitle().toString(), getMemberCount(), getIdList());
        int tab = builder.createString(data.name());
        int message = getChatInfo().write(builder);

        int item = Record.createRecord(builder, data.seq(), message, tab, data.tick(), getFlags(), data.kind(), getDate(), getCreatedAt(), getCount(), data.priority(), stab);

        builder.finish(item);

        return builder.sizedByteArray();
    }

    /**
     * Ids at or above 2,000,000,000 take the special path: title, member count and ids come from
     * the config instead of the user database.
     */
    public boolean isSpecial() {
        return (getId() >= 2000000000L);
    }

    public boolean isArchived() {
        if (getFlags() == 3) {
            return true;
        }
        // Without a cached message, only flag value 3 marks an item archived, and getChatInfo is
        // not called.
        return cachedInfo != null && getChatInfo().isOwnMessage() && getChatInfo().kind == 4;
    }

    public boolean isHidden() {
        return (getChatInfo().isOwnMessage());
    }

    public boolean isChannel() {
        return getFlags() == 2;
    }

    /**
     * Never returns null: without an owner payload, a NoticeMessage for this id is built and
     * cached.
     */
    public ChatMessage getChatInfo() {
        if (cachedInfo == null && data.owner() != null) {
            cachedInfo = ChatMessage.fromPayload(data.owner());
        }
        if (cachedInfo == null) {
            cachedInfo = new NoticeMessage(getId());
        }

        return cachedInfo;
    }

    public int getCount() {
        if (cachedCount == null)
            cachedCount = data.level();

        return cachedCount;
    }

    public byte getFlags() {
        if (cachedType == -1)
            cachedType = data.active();

        return cachedType;
    }

    /**
     * Special items read the long vector in config field slot 8; an absent field gives an empty
     * array. Others list the peer and then the current user, e.g. id 5 for user 9 gives [5, 9],
     * and a chat with oneself gives [9].
     */
    public long[] getIds() {
        if (cachedIds == null) {
            if (isSpecial()) {
                ChatConfig config = data.config();
                int idsOffset = config.offset(8);
                cachedIds = new long[idsOffset != 0 ? config.vectorLength(idsOffset) : 0];
                for (int pos = 0; pos < cachedIds.length; pos++) {
                    ChatConfig entryConfig = data.config();
                    int entryOffset = entryConfig.offset(8);
                    // Each id is a long element of the vector stored in field slot 8
                    cachedIds[pos] = entryOffset != 0 ? entryConfig.bb.getLong(pos * 8 + entryConfig.vector(entryOffset)) : 0L;
                }
            } else {
                if (getId() == SessionManager.getInstance().userId) {
                    cachedIds = new long[]{SessionManager.getInstance().userId};
                } else {
                    cachedIds = new long[]{getId(), SessionManager.getInstance().userId};
                }
            }
        }

        return cachedIds;
    }

    public CharSequence getTitle() {
        if (isSpecial()) {
            // customName overrides the config name only when it is non-empty.
            return TextUtils.isEmpty(customName) ? data.config().getName() : customName;
        } else {
            return getChat().getTitle();
        }
    }

    public Profile getChat() {
        return UserDatabase.getInstance().getUserOrPlaceholder(getId());
    }

    public long getCreatedAt() {
        if (cachedSortTime == -1)
            cachedSortTime = data.expiry();

        return cachedSortTime;
    }

    public long getId() {
        return data.seq();
    }

    public long cachedTimestamp = -1;
    public long getDate() {
        if (cachedTimestamp == -1) {
            cachedTimestamp = data.stamp();
        }
        return cachedTimestamp;
    }

    public long cachedSortTime = -1;

    public void buildLayouts() {

        titleLayout = LayoutFactory.createLayout(AppUtils.formatMessageTime(getChatInfo().clientId), subtitleWidth, titlePaint, Layout.Alignment.ALIGN_OPPOSITE);
        // The time label is built first because titleOffset depends on its first-line width.
        titleOffset = AvatarProvider.CONTENT_WIDTH - (titleLayout.getLineWidth(0) + AvatarProvider.ICON_GAP + Dimens.TITLE_GAP);

        ChatMessage message = getChatInfo();

        // The unread count is messageId minus the later of date and createdAt, e.g. 120 - max(100,
        // 115) = 5. The badge is built only when the result is positive.
        if (!isHidden() && getDate() != message.messageId) {
            long unread = message.messageId - Math.max(getDate(), getCreatedAt());

            if (unread > 0) {
                unreadLayout = LayoutFactory.createLayout(String.valueOf(unread), unreadTextSize, unreadPaint, Layout.Alignment.ALIGN_OPPOSITE);

                // The badge bounds are the first line's extent, widened by the padding on each
                // side.
                unreadBounds.left = unreadLayout.getLineLeft(0) - unreadHorizontalPadding;
                unreadBounds.top = unreadLayout.getLineTop(0) - unreadVerticalPadding;
                unreadBounds.right = unreadLayout.getLineRight(0) + unreadHorizontalPadding;
                unreadBounds.bottom = unreadLayout.getLineBottom(0) + unreadVerticalPadding;
            }
        } else {
            unreadLayout = null;
        }

        Uri imageUri = getChatInfo().getInlinePreviewUri();

        StringBuilder result = new StringBuilder();
        int tagStart = 0;
        int tagEnd = 0;

        // Own messages get the prefix, except kinds 9, 10 and 11. In special chats the sender's
        // name and ": " are prepended instead.
        if (isHidden() && getChatInfo().kind != 10 && getChatInfo().kind != 9 && getChatInfo().kind != 11) {
            tagStart = imPrefix.length();
            result.append(imPrefix);
        } else if (isSpecial()) {
            // A placeholder lookup is used only on the main thread; other threads read the cached
            // user.
            if (Looper.getMainLooper().isCurrentThread()) {
                result.append(UserDatabase.getInstance().getUserOrPlaceholder(message.senderId).getName());
            } else {
                result.append(UserDatabase.getInstance().getCachedUser(message.senderId).getName());
            }
            result.append(": ");
            tagStart = result.length();
        }

        // nameWidth measures only the prefix or sender part, before the image placeholder is
        // added.
        Rect imSize = new Rect();
        subtitlePaint.getTextBounds(result.toString(), 0, result.length(), imSize);
        nameWidth = imSize.width();

        // A single space reserves the character that the BadgeSpan later draws the image badge
        // over.
        if (imageUri != null) {
            result.append(" ");
        }

        int imageTagPos = result.length();

        int messageTagPos = 0;
        String suffix;
        switch (getChatInfo().kind) {
            case 1: {
                // Text messages are flattened to one line and ellipsized to the row width minus
                // the inset.
                result.append(TextUtils.ellipsize(AppUtils.toStringSafe(message.content).replace('\n', ' '), subtitlePaint, maxTextWidth - Dimens.TEXT_INSET, TextUtils.TruncateAt.END));
                break;
            }
            case 2: {
                suffix = Application.context.getString(R.string.data_deleted);
                result.append(suffix);
                // Each fixed label ends at messageTagPos, which bounds the range colored as a
                // label below.
                messageTagPos = result.length();
                break;
            }
            case 3: {
                suffix = Application.context.getString(R.string.chat_created);
                result.append(suffix);
                messageTagPos = result.length();
                break;
            }
            case 4: {
                suffix = Application.context.getString(R.string.chat_closed);
                result.append(suffix);
                messageTagPos = result.length();
                break;
            }
            case 5: {
                suffix = Application.context.getString(R.string.message_image);
                result.append(suffix);
                messageTagPos = result.length();
                break;
            }
            case 6: {
                suffix = Application.context.getString(R.string.second_chance);
                result.append(suffix);
                messageTagPos = result.length();
                break;
            }
            case 7: {
                suffix = Application.context.getString(R.string.voice);
                result.append(suffix);
                messageTagPos = result.length();
                // The duration suffix runs from messageTagPos to tagEnd and is drawn smaller, in
                // another color.
                result.append(" (");
                result.append(message.getDurationText());
                result.append(")");
                tagEnd = result.length();
                break;
            }
            case 8: {
                suffix = Application.context.getString(R.string.video);
                result.append(suffix);
                messageTagPos = result.length();
                result.append(" (");
                result.append(message.getDurationText());
                result.append(")");
                tagEnd = result.length();
                break;
            }
            case 9: {
                suffix = Application.context.getString(R.string.message_group_chat_join);
                result.append(suffix);
                messageTagPos = result.length();
                break;
            }
            case 10: {
                suffix = Application.context.getString(R.string.message_group_chat_left);
                result.append(suffix);
                messageTagPos = result.length();
                break;
            }
            case 11: {
                suffix = Application.context.getString(R.string.message_group_chat_change);
                result.append(suffix);
                messageTagPos = result.length();
                break;
            }
        }

        SpannableString str = new SpannableString(result.toString());
        // Each span is applied only when its end position was set; 0 means that part is absent.
        if (tagStart > 0)
            str.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().surface), 0, tagStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (imageUri != null && imageTagPos > 0) {
            str.setSpan(new BadgeSpan(0, 0, AvatarProvider.BADGE_SIZE, 0), imageTagPos - 1, imageTagPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (messageTagPos > 0) {
            str.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().surface), imageTagPos, messageTagPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (tagEnd > 0) {
            str.setSpan(new RelativeSizeSpan(0.6f), messageTagPos, tagEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().surfaceTint), messageTagPos, tagEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        messageLayout = LayoutFactory.createLayout(str, maxTextWidth, subtitlePaint, Layout.Alignment.ALIGN_NORMAL);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to a ChatListItem, Record or Long with the same seq. hashCode likewise uses seq
        // alone.
        if (this == obj) {
            return true;
        }
        long id = -1;
        if (obj instanceof ChatListItem) {
            id = ((ChatListItem) obj).data.seq();
        } else if (obj instanceof Record) {
            id = ((Record) obj).seq();
        } else if (obj instanceof Long) {
            id = (Long) obj;
        } else {
            return false;
        }

        return data.seq() == id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(data.seq());
    }

    static {
        // This block runs after the earlier static blocks. It must build the paints before
        // initPaints colors them.
        PADDING_END = Dimens.END_PADDING;
        subtitleWidth = SPACING - PADDING_END;

        unreadTextSize = Dimens.UNREAD_WIDTH;
        unreadHorizontalPadding = Dimens.UNREAD_PADDING_X;
        unreadVerticalPadding = Dimens.UNREAD_PADDING_Y;

        // The prefix includes ": ", so its length marks where the colored tag ends.
        imPrefix = Application.context.getString(R.string.im) + ": ";

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        unreadPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        titlePaint.setTextSize(Dimens.TITLE_TEXT_SIZE);
        titlePaint.setTypeface(ThemeManager.getInstance().regularFont);

        subtitlePaint.setTextSize(Dimens.SUBTITLE_TEXT_SIZE);
        subtitlePaint.setTypeface(ThemeManager.getInstance().regularFont);

        unreadPaint.setTextSize(Dimens.UNREAD_FONT_SIZE);
        unreadPaint.setTypeface(ThemeManager.getInstance().boldFont);

        initPaints();
    }
}
