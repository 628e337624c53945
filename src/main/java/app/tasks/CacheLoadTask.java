package app.tasks;

import app.api.ApiRequest;
import app.chat.data.Host;
import app.core.EventBus;

import java.nio.ByteBuffer;

/**
 * "link.get": the user's profile link (a Host table: 0 name, 1 enabled). Posts linkLoaded(host),
 * null when it could not be had.
 */
public final class CacheLoadTask implements Runnable {
    public final TaskManager manager;

    public CacheLoadTask(TaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Host host = new ApiRequest<Host>("link.get") {
            @Override
            public Host parseResponse(ByteBuffer buffer) {
                return Host.parseRoot(buffer);
            }
        }.execute();
        EventBus.getInstance().post(EventBus.linkLoaded, host);
    }
}
