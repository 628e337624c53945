/*
 * Routes taps in the home feed list. Nothing happens while the screen is busy or when the position
 * has no item. Type 4 opens a cached sheet dialog, and ChatLoadListener receives its result. Type
 * 1 is a post: a pinned post opens a comment screen on a rebuilt copy of its data, the user's own
 * post opens FeedPostScreen, and any other post opens a chat with its author, requesting one if
 * none is known. Other types are ignored.
 */
package app.ui.tabs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.nio.ByteBuffer;

import app.ui.cards.TappableRecyclerView;
import app.ui.dialog.ActionSheetDialog;
import app.adapters.FeedAdapter.FeedItem;
import app.adapters.FeedAdapter.PostItem;
import app.chat.ChatManager;
import app.chat.items.ChatListItem;
import app.chat.items.Post;
import app.chat.data.Record;
import app.chat.data.Snapshot;
import app.screens.FeedCommentScreen;
import app.screens.FeedPostScreen;
import app.worker.SessionManager;
import app.layout.LayoutFactory;

public final class ChatItemClickListener implements TappableRecyclerView.OnItemClickListener {

    public final HomeScreen owner;

    public ChatItemClickListener(HomeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(View view, int pos) {
        HomeScreen owner = this.owner;
        if (!owner.isBusy()) {
            FeedItem item = owner.feedAdapter.getItem(pos);
            if (item != null) {
                int type = item.type;
                if (type == 4) {
                    // The sheet and its callback are created on first use and reused on later
                    // taps.
                    if (owner.filterDialog == null) {
                        (owner.filterDialog = new ActionSheetDialog(owner.context)).callback = new ChatLoadListener(owner);
                    }
                    owner.filterDialog.show();
                } else if (type == 1) {
                    Post post = ((PostItem) item).post;
                    // Pinned posts get a new Post built from freshly written bytes, so the comment
                    // screen never holds the feed's own Post object.
                    if (post.isPinned()) {
                        FeedCommentScreen screen = new FeedCommentScreen();
                        Snapshot record = post.data;
                        // Copies the record into a fresh buffer, filling empty text and color with defaults
                        d.c1.a_2 builder = new d.c1.a_2(0);
                        // TextUtils.isEmpty treats null as empty. A missing title therefore
                        // becomes "hello", and a missing alias becomes "#ffffff".
                        int textOffset = builder.createString(TextUtils.isEmpty(record.title()) ? "hello" : record.title());
                        int colorOffset = builder.createString(TextUtils.isEmpty(record.alias()) ? "#ffffff" : record.alias());
                        int imageOffset = builder.createString(TextUtils.isEmpty(record.tag()) ? "" : record.tag());
                        // Each string and nested record is written first and its offset then
                        // passed to the parent call. The parent call takes those offsets as
                        // inputs, so this order of calls is required.
                        Record snapshot = record.payload();
                        int snapshotOffset;
                        // When the record has no payload, 0 is passed to createSnapshot in place
                        // of the nested record.
                        if (snapshot == null) {
                            snapshotOffset = 0;
                        } else {
                            ChatListItem chatItem = new ChatListItem(snapshot);
                            // A null config passes a null color. Title, kind and member count come
                            // from a ChatListItem wrapped around the payload.
                            int chatOffset = LayoutFactory.createChatInfo(builder, snapshot.config() != null ? snapshot.config().getColor() : null,
                                    chatItem.getTitle().toString(), chatItem.getKind(), chatItem.getMemberCount());
                            // The three owner strings and the photo are written only when an owner
                            // exists; otherwise all four offsets stay 0.
                            int urlOffset = snapshot.owner() != null ? builder.createString(snapshot.owner().url()) : 0;
                            int thumbOffset = snapshot.owner() != null ? builder.createString(snapshot.owner().source()) : 0;
                            int blurOffset = snapshot.owner() != null ? builder.createString(snapshot.owner().note()) : 0;
                            int photoOffset = snapshot.owner() != null
                                    ? LayoutFactory.createPhoto(builder, snapshot.owner(), urlOffset, thumbOffset, blurOffset) : 0;
                            int nameOffset = builder.createString(snapshot.name());
                            // The nested record copies the payload's scalar fields as they are.
                            // Only its name, photo and chat info go through new offsets.
                            snapshotOffset = Record.createRecord(builder, snapshot.seq(), photoOffset, nameOffset,
                                    snapshot.tick(), snapshot.active(), snapshot.kind(), snapshot.stamp(), snapshot.expiry(),
                                    snapshot.level(), snapshot.priority(), chatOffset);
                        }
                        // Scalar fields such as offsets, flags and size are copied straight from
                        // the source record. Only the text fields and the nested record are
                        // rewritten.
                        builder.finish(Snapshot.createSnapshot(builder, record.startOffset(), record.baseline(), record.maxBytes(), textOffset,
                                colorOffset, record.endOffset(), snapshotOffset, imageOffset, record.batch(), record.isPinned(),
                                record.isVisible(), record.deltaTime(), record.isLocked(), record.size()));
                        // The finished bytes are parsed back into a Snapshot, which becomes the
                        // data of the comment screen's Post.
                        Snapshot copy = Snapshot.parseRoot(ByteBuffer.wrap(builder.sizedByteArray()));
                        screen.post = new Post(copy, false);
                        Bundle bundle = new Bundle();
                        // The original post's date bytes travel in the screen arguments under the
                        // key "date".
                        bundle.putByteArray("date", post.getDateBytes());
                        screen.setArguments(bundle);
                        owner.pushScreen(screen);
                    } else if (post.getAuthorId() == SessionManager.getInstance().userId) {
                        owner.pushScreen(FeedPostScreen.newInstance(false));
                    } else {
                        ChatListItem chat = post.chat;
                        // The chat already attached to the post is preferred. The chat manager is
                        // searched by author id only when that chat is null.
                        ChatListItem chatItem = chat == null ? ChatManager.getInstance().findChat(post.getAuthorId()) : chat;
                        if (chatItem == null) {
                            // With no known chat, the author's id, name, sticker and sex go to
                            // requestChat, with 1 as the third argument.
                            owner.requestChat(post.getAuthorId(), post.getAuthorName(), 1, post.getUserSticker(), post.getUserSex());
                        } else {
                            // A known chat skips the request and goes straight to onFetchResult,
                            // with both flags true.
                            owner.onFetchResult(true, true, post.getAuthorId(), chatItem);
                        }
                    }
                }
            }
        }
    }
}
