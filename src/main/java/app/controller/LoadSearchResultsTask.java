package app.controller;

import app.api.UserPostsRequest;
import app.chat.data.Snapshot;
import app.chat.items.FolderList;
import app.chat.items.Post;
import app.core.EventBus;

import java.util.List;

public final class LoadSearchResultsTask implements Runnable {
    public final long userId;

    public LoadSearchResultsTask(long userId) {
        this.userId = userId;
    }

    @Override
    public final void run() {
        long userId = this.userId;

        // The value is the feed's cursor (0 the first page, then the last listed post's owner id).
        List<Snapshot> records = (List<Snapshot>) new UserPostsRequest(0L).putParam("after", userId).execute();

        FolderList items = new FolderList();

        // Every post goes into regular, the list a page (not fixed) appends to the feed.
        for (int i = 0; i < records.size(); i++) {
            Post post = new Post(records.get(i), false);
            items.regular.add(post);
        }

        // Users for all ids are requested before USER_POSTS_LOADED is posted.
        UserDatabase.getInstance().fetchUsers(items.getAllIds());

        EventBus.getInstance().post(EventBus.USER_POSTS_LOADED, items);
    }
}
