/*
 * Runnable that looks up an id with UserLookupRequest from the user id, name and time. It turns
 * that id into a Range through the PostController's createRange and posts the range as
 * RANGE_LOADED.
 */
package app.controller;

import app.api.UserLookupRequest;
import app.chat.data.Range;
import app.core.EventBus;

public final class FetchUserTask implements Runnable {

    public final PostController store;
    public final long userId;
    public final String name;
    public final long time;
    public final long endTime;

    public FetchUserTask(PostController store, long userId, String name, long time, long endTime) {
        this.store = store;
        this.userId = userId;
        this.name = name;
        this.time = time;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        PostController store = this.store;
        long userId = this.userId;
        String name = this.name;
        long time = this.time;
        long endTime = this.endTime;

        // The request uses time, while the range gets endTime; the returned Long goes straight to
        // createRange.
        Long id = (Long) new UserLookupRequest(userId, name, time).execute();

        Range range = store.createRange(id, userId, name, endTime);

        EventBus.getInstance().post(EventBus.RANGE_LOADED, range);
    }
}
