package app.tasks;

import app.api.ApiRequest;
import app.core.EventBus;

import java.nio.ByteBuffer;

/**
 * "link.check": whether the link name is free for the user (answer field 0, bool). Posts
 * linkChecked(name, available); a failed check counts as not available.
 */
public final class ReadFlagTask implements Runnable {
    public final String name;

    public ReadFlagTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        Boolean available = new ApiRequest<Boolean>("link.check") {
            @Override
            public Boolean emptyResult() {
                return false;
            }

            @Override
            public Boolean parseResponse(ByteBuffer buffer) {
                return rootBool(buffer, 0);
            }
        }.putParam("name", name).execute();
        EventBus.getInstance().post(EventBus.linkChecked, name, available);
    }
}
