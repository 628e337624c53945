package app.ui.tabs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.nio.ByteBuffer;

import app.ui.cards.TappableRecyclerView;
import app.dialog.ActionSheetDialog;
import app.adapters.FeedItem;
import app.feed.items.PostFeedItem;
import app.managers.chat.ChatManager;
import app.chat.items.ChatListItem;
import app.chat.items.Post;
import app.chat.data.Record;
import app.chat.data.Snapshot;
import app.screens.FeedCommentScreen;
import app.screens.FeedPostScreen;
import app.worker.SessionManager;
import app.layout.LayoutFactory;

/**
 * Feed tap handler. Type 4 opens the filter sheet; type 1 is a post, routed by whether it is
 * editable and who wrote it.
 */
public final class ChatItemClickListener implements TappableRecyclerView.OnItemClickListener {

    public final HomeScreen owner;

    public ChatItemClickListener(HomeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(View view, int pos) {
        HomeScreen owner = this.owner;
        // Taps are ignored while busy or when there is no item at pos.
        if (!owner.isBusy()) {
            FeedItem item = owner.adapter.getItem(pos);
            if (item != null) {
                int type = item.type;
                if (type == 4) {
                    // The sheet is created once; its callback refreshes the feed after the filters
                    // change.
                    if (owner.filterDialog == null) {
                        (owner.filterDialog = new ActionSheetDialog(owner.context)).callback = new ChatLoadListener(owner);
                    }
                    owner.filterDialog.show();
                } else if (type == 1) {
                    Post post = ((PostFeedItem) item).post;
                    // An editable post opens the comment screen on a rebuilt copy of its record.
                    if (post.isPinned()) {
                        FeedCommentScreen screen = new FeedCommentScreen();
                        Record record = post.record;
                        // Copies the record into a fresh buffer, filling empty text and color with defaults
                        d.c1.a_2 builder = new d.c1.a_2(0);
                        // All strings and nested objects are written before createRecord, because
                        // a table can refer only to objects already in the buffer.
                        int textOffset = builder.createString(TextUtils.isEmpty(record.text()) ? "hello" : record.text());
                        int colorOffset = builder.createString(TextUtils.isEmpty(record.color()) ? "#ffffff" : record.color());
                        // A missing image becomes an empty string rather than an unset field.
                        int imageOffset = builder.createString(TextUtils.isEmpty(record.image()) ? "" : record.image());
                        Snapshot snapshot = record.snapshot();
                        int snapshotOffset;
                        // Offset 0 leaves the snapshot unset in the copy.
                        if (snapshot == null) {
                            snapshotOffset = 0;
                        } else {
                            ChatListItem chatItem = new ChatListItem(snapshot);
                            // Chat info comes from a ChatListItem view of the snapshot, with the
                            // title turned into a plain string.
                            int chatOffset = LayoutFactory.createChatInfo(builder, snapshot.sticker(),
                                    chatItem.getTitle().toString(), chatItem.getSex(), chatItem.getAge());
                            // The photo strings exist only when a photo is present, otherwise each
                            // offset is 0. They must be written before createPhoto.
                            int urlOffset = snapshot.photo() != null ? builder.createString(snapshot.photo().url()) : 0;
                            int thumbOffset = snapshot.photo() != null ? builder.createString(snapshot.photo().thumb()) : 0;
                            int blurOffset = snapshot.photo() != null ? builder.createString(snapshot.photo().blur()) : 0;
                            int photoOffset = snapshot.photo() != null
                                    ? LayoutFactory.createPhoto(builder, snapshot.photo(), urlOffset, thumbOffset, blurOffset) : 0;
                            int nameOffset = builder.createString(snapshot.name());
                            snapshotOffset = Snapshot.createSnapshot(builder, snapshot.userId(), photoOffset, nameOffset,
                                    snapshot.age(), snapshot.sex(), snapshot.online(), snapshot.verified(), snapshot.rating(),
                                    snapshot.lastSeen(), snapshot.flags(), chatOffset);
                        }
                        builder.finish(Record.createRecord(builder, record.id(), record.time(), record.type(), textOffset,
                                colorOffset, record.flags(), snapshotOffset, imageOffset, record.likes(), record.views(),
                                record.comments(), record.replies(), record.reports(), record.rating()));
                        Record copy = Record.getRootAsRecord(ByteBuffer.wrap(builder.sizedByteArray()));
                        screen.post = new Post(copy, false);
                        Bundle bundle = new Bundle();
                        // The post's date bytes travel separately under the "date" key.
                        bundle.putByteArray("date", post.getDateBytes());
                        screen.setArgs(bundle);
                        owner.presentFragment(screen);
                    } else if (post.getAuthorId() == SessionManager.getInstance().userId) {
                        owner.presentFragment(FeedPostScreen.newInstance(false));
                    } else {
                        ChatListItem chat = post.chat;
                        // Uses the post's own chat, otherwise looks one up by author id. With none
                        // found, a chat is requested with the author's details.
                        ChatListItem chatItem = chat == null ? ChatManager.getInstance().findChat(post.getAuthorId()) : chat;
                        if (chatItem == null) {
                            owner.requestChat(post.getAuthorId(), post.getAuthorName(), 1, post.getUserSticker(), post.getUserSex());
                        } else {
                            owner.openChat(true, true, post.getAuthorId(), chatItem);
                        }
                    }
                }
            }
        }
    }
}
