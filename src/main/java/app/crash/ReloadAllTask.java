/*
 * Fetches the full report list from the server, wraps each entry as a report, requests the
 * matching users and posts the list on the event bus. Unlike LoadCrashesTask, it neither touches
 * the cache nor filters out entries without a chat item.
 */
package app.crash;

import app.core.EventBus;
import app.chat.items.MessageHolder;
import app.chat.data.Entry;
import app.controller.UserDatabase;
import app.request.FetchAllCrashesRequest;

import java.util.ArrayList;
import java.util.List;

public final class ReloadAllTask implements Runnable {
    public static final ReloadAllTask INSTANCE = new ReloadAllTask();

    @Override
    public void run() {
        List<Entry> crashes = (List) new FetchAllCrashesRequest().execute();
        ArrayList<MessageHolder> reports = new ArrayList<>();
        ArrayList<Long> userIds = new ArrayList<>();
        for (int i = 0; i < crashes.size(); i++) {
            MessageHolder report = new MessageHolder(crashes.get(i));
            reports.add(report);
            userIds.add(report.getId());
        }
        UserDatabase.getInstance().fetchUsers(userIds);
        EventBus.getInstance().post(EventBus.CRASHES_RELOADED, reports);
    }
}
