/*
 * Fetches one page of moderation-log entries for the filter given to its constructor, builds an
 * Account from each table of the answer, and posts the list. The task keeps no state beyond its
 * three final fields, which become the request parameters and are echoed in the event.
 */
package app.data.admin;

import app.api.ApiRequest;
import app.chat.data.Account;
import app.core.EventBus;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * "moders.logs": a page (from offset) of the moderation log, of moderator user_id (0: all) and
 * action type (0: all); a vector of Account tables. Posts LOGS_LOADED(list, userId, type).
 */
public final class LoadLogsTask implements Runnable {
    public final long userId;
    public final long offset;
    public final byte type;

    public LoadLogsTask(long userId, long offset, byte type) {
        this.userId = userId;
        this.offset = offset;
        this.type = type;
    }

    @Override
    public void run() {
        List<Account> list = new ApiRequest<List<Account>>("moders.logs") {
            @Override
            public List<Account> emptyResult() {
                // This override gives an empty list for the cases where ApiRequest uses the empty
                // result, so in those cases listeners get an empty list rather than null.
                return new ArrayList<>();
            }

            @Override
            public List<Account> parseResponse(ByteBuffer buffer) {
                List<Account> entries = new ArrayList<>();
                // Each element of root vector 0 is a table offset into the same buffer, and init
                // reads the entry from there, so the list keeps the answer's order.
                for (int table : rootTables(buffer, 0)) {
                    Account account = new Account();
                    account.init(table, buffer);
                    entries.add(account);
                }
                return entries;
            }
        }.putParam("user_id", userId).putParam("offset", offset).putParam("type", type).execute();
        // userId and type are posted back as given, so each list arrives tagged with the filter it
        // was fetched for.
        EventBus.getInstance().post(EventBus.LOGS_LOADED, list, userId, type);
    }
}
