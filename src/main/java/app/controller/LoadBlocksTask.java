/*
 * Loads the block summaries from the server and wraps each one in a Stats item. It asks
 * UserDatabase to fetch the start and end ids of every summary, then posts the items as
 * BLOCKS_LOADED. INSTANCE is one shared task that holds no state.
 */
package app.controller;

import app.api.BlocksRequest;
import app.chat.data.Summary;
import app.chat.items.Stats;
import app.core.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class LoadBlocksTask implements Runnable {
    /**
     * The singleton object for accessing this class
     */
    public static final LoadBlocksTask INSTANCE = new LoadBlocksTask();

    @Override
    public final void run() {
        Summary[] summaries = ((List<Summary>) new BlocksRequest().execute()).toArray(new Summary[]{});

        List<Stats> items = new ArrayList<>();

        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < summaries.length; i++) {
            // Each summary adds two ids, so n summaries give 2n ids, duplicates included.
            ids.add(summaries[i].start());
            ids.add(summaries[i].end());

            items.add(new Stats(summaries[i]));
        }
        UserDatabase.getInstance().fetchUsers(ids);

        EventBus.getInstance().post(EventBus.BLOCKS_LOADED, items);
    }

}
