package app.tasks;

import app.api.ApiRequest;

/**
 * "link.set": stores the user's profile link name and whether it is enabled.
 */
public final class StoreCacheTask implements Runnable {
    public final String name;
    public final boolean enabled;

    public StoreCacheTask(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        new ApiRequest<Object>("link.set", true).putParam("name", name).putParam("enabled", enabled).execute();
    }
}
