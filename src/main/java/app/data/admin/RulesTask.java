/*
 * Fetches the rules text and broadcasts it; the single shared INSTANCE is enough because the task
 * holds no fields.
 */
package app.data.admin;

import app.api.ApiRequest;
import app.core.EventBus;

import java.nio.ByteBuffer;

/**
 * "rules": the moderation rules text (answer field 0). Posts RULES_LOADED(text).
 */
public final class RulesTask implements Runnable {
    public static final RulesTask INSTANCE = new RulesTask();

    @Override
    public void run() {
        String text = new ApiRequest<String>("rules") {
            @Override
            public String parseResponse(ByteBuffer buffer) {
                return rootString(buffer, 0);
            }
        }.execute();
        // Posted with whatever execute returned, with no null check, unlike the moderator tasks.
        EventBus.getInstance().post(EventBus.RULES_LOADED, text);
    }
}
