/*
 * Runnable that runs an ItemsRequest for one request id on the calling thread and posts the
 * resulting list of ranges as ITEMS_LOADED together with that id, so a listener can match the
 * result to its request.
 */
package app.controller;

import app.api.ItemsRequest;
import app.chat.data.Range;
import app.core.EventBus;

import java.util.List;

public final class FetchItemsTask implements Runnable {
    public final long requestId;

    public FetchItemsTask(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        long requestId = this.requestId;

        List<Range> v = (List<Range>) new ItemsRequest(requestId).execute();

        EventBus.getInstance().post(EventBus.ITEMS_LOADED, requestId, v);
    }
}
