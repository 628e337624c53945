/*
 * Builds a page of reports from the local cache or from the server and hands it to
 * UpdateCrashesTask. Without reset it reads up to MAX_ITEMS cached rows, newest first. When that
 * finds nothing, or with reset, it asks the server, and for the first page it also refreshes the
 * like-me count and previews and rewrites the cache. Finally it drops entries that have no chat
 * item and posts the result to be merged into the controller's list.
 */
package app.crash;

import android.database.Cursor;
import android.util.Base64;

import com.tellaria.Application;

import app.core.PrefsStore;
import app.chat.items.ChatListItem;
import app.chat.items.MessageHolder;
import app.chat.data.Entry;
import app.chat.data.EntryTable;
import app.common.storage.prefs.PrefsUtils;
import app.controller.UserDatabase;
import app.chat.ChatManager;
import app.request.FetchCrashesRequest;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class LoadCrashesTask implements Runnable {
    public final CrashController controller;
    /**
     * When true, the cache is skipped and the server is always asked.
     */
    public final boolean reset;
    /**
     * Id of an already shown report to leave out of the page; 0 means none.
     */
    public final long excludeId;
    /**
     * Timestamp bound used for paging; 0 means start from the newest.
     */
    public final long beforeDate;

    public LoadCrashesTask(CrashController controller, boolean reset, long excludeId, long beforeDate) {
        this.controller = controller;
        this.reset = reset;
        this.excludeId = excludeId;
        this.beforeDate = beforeDate;
    }

    @Override
    public void run() {
        // Only a reset of the first page wipes the cached table; paged resets keep it.
        if (reset && excludeId == 0 && beforeDate == 0) {
            controller.getDatabase().delete(CrashController.TABLE_NAME, null, null);
        }
        Cursor cursor = null;
        ArrayList<Entry> entries;
        if (reset) {
            entries = new ArrayList<>();
        } else {
            entries = new ArrayList<>();

            try {
                StringBuilder builder = new StringBuilder()
                        .append("select ")
                        .append(CrashController.Column.DATA).append(" ")
                        .append("from ")
                        .append(CrashController.TABLE_NAME).append(" ");

                // The bound is inclusive, so the report dated exactly beforeDate comes back and is
                // then dropped by the excludeId check.
                if (beforeDate > 0) {
                    builder.append("where ")
                            .append(CrashController.Column.DATE)
                            .append(" <= ")
                            .append(beforeDate);
                }

                builder.append(" order by ")
                        .append(CrashController.Column.DATE)
                        .append(" desc")
                        .append(" limit ")
                        .append(CrashController.MAX_ITEMS);

                cursor = controller.getDatabase().rawQuery(builder.toString(), null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(CrashController.Column.DATA);
                    do {
                        Entry entry = Entry.parseRoot(ByteBuffer.wrap(cursor.getBlob(columnIndex)));
                        if (entry.id() != excludeId) {
                            entries.add(entry);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                Application.logError(e);
            }

            // Closed after the try, so a failed query or parse still releases the cursor.
            if (cursor != null) {
                cursor.close();
            }

            Collections.sort(entries, NewestFirstStableComparator.INSTANCE);
        }

        // An empty cache page, or any reset, falls through to the server.
        if (entries.size() == 0) {
            EntryTable crashes = (EntryTable) new FetchCrashesRequest(excludeId, beforeDate).execute();
            // Count and previews are refreshed only for the first page with a non-null response,
            // which also clears needsRefresh.
            if (excludeId == 0 && beforeDate == 0 && crashes != null) {
                controller.needsRefresh = false;
                // The field at offset 6 supplies the like-me count; a zero offset means the field
                // is absent, giving a count of 0.
                int countOffset = crashes.offset(6);
                controller.setLikeMeCount(countOffset != 0 ? crashes.bb.getInt(countOffset + crashes.pos) : 0);
                ArrayList<String> previews = new ArrayList<>();
                // Previews come from the string vector at offset 8; the bound is re-read on each
                // pass, and an absent vector gives zero passes.
                for (int i = 0; ; i++) {
                    int previewsOffset = crashes.offset(8);
                    int previewsCount = previewsOffset != 0 ? crashes.vectorLength(previewsOffset) : 0;
                    if (i >= previewsCount) {
                        break;
                    }
                    try {
                        int vectorOffset = crashes.offset(8);
                        // Vector elements are 4-byte references, so element i sits at the vector
                        // start plus i*4.
                        String preview = vectorOffset != 0 ? crashes.string(i * 4 + crashes.vector(vectorOffset)) : null;
                        boolean valid = true;
                        try {
                            // A preview is kept only if it decodes as Base64 to at least one byte;
                            // anything that fails to decode or decodes empty is dropped.
                            if (Base64.decode(preview, 0).length <= 0) {
                                valid = false;
                            }
                        } catch (Throwable e) {
                            valid = false;
                        }
                        if (valid) {
                            previews.add(preview);
                        }
                    } catch (Throwable ignored) {
                    }
                }

                // With no usable preview, a built-in fallback string is used, so the list is never
                // empty.
                if (previews.size() == 0) {
                    previews.add("UklGRvYBAABXRUJQVlA4IOoBAAAwCwCdASoqADgAAAAAJZwCsOYHWHfX95/E32Raw/kNpyOfho9+NdkcbtzmrxF/1QtzcLkVVXCZgftJF75NS4ICvOMIiKY/PICHECNRLGPKY8qs0oXeghb7lDl2Zl/xGxSHYAD+//7Ct6RR+kBaUh+P16B/XArffx3oSFv5KXLTlDSf8jyW/7pJQdr5fSBQb/YAiHcSPJkfdH1gtpaWQawzb86sZay6rD9lepgaNZz+kYtsqIDM4dWLUprpimai1D2sGNXP2iCxPkIC2NiBIvxRtDdIqMQ7wZjGhM3VIqtIKN4HtD0JfE2kdwtvCZd1uVcU+h3K0IvRCe0Cj+bB4exdeWzXBpPKUC0LkzOO4cVHZCM/5jGuCH2etho8um08LqzKMiFjU5SjcTJmuO8ORXLR+uyY58wzjMfAucbtzsor1HL6onyq3N/n0GdoPIN7ef4VUqWAUqISlv0Pqg+U4gdh6GYRB/0oU7lrnkYYBCreY/qxdPxAJJoFn5+orcVQMzB7OIXuoB1miT1ep3BFkkaDq2H7pExiS53MNw9hlgG4XckkQnTfuPkEOWDVe6A7hYPjNZvK7W00r/bcIk4eavlk+CvZ3rhuCOjgxJAh1KYYp5yZ2FzjLfUUWxPSPK2W7d+uPib07gPAAAAA");
                }
                // A single preview is doubled, e.g. [A] becomes [A, A], and the rule below then
                // adds a third, giving [A, A, A].
                if (previews.size() == 1) {
                    previews.add(previews.get(0));
                }
                // keep an odd number of previews
                if (previews.size() % 2 == 0) {
                    // For an even size n the element at n/2 is repeated, e.g. [A, B, C, D] becomes
                    // [A, B, C, D, C].
                    previews.add(previews.get(previews.size() / 2));
                }
                controller.likeMePreviews = new String[previews.size()];
                for (int i = 0; i < previews.size(); i++) {
                    controller.likeMePreviews[i] = previews.get(i);
                }
                PrefsStore prefs = controller.prefs;
                List<String> previewList = Arrays.asList(controller.likeMePreviews);
                if (previewList != null && previewList.size() != 0) {
                    // Stored as a set, so the duplicates added above collapse and the order is not
                    // kept.
                    HashSet<String> previewSet = new HashSet<>(previewList);
                    prefs.prefs.edit().putStringSet("like_me_previews", previewSet).apply();
                } else {
                    PrefsUtils.remove(prefs.prefs, "like_me_previews");
                }
            }
            ArrayList<Long> userIds = new ArrayList<>();
            // Runs only with a response. Each server entry is appended, its id is queued for a
            // user fetch, and its chat item goes into the chat manager's cache by id.
            for (int i = 0; crashes != null; i++) {
                int itemsOffset = crashes.offset(4);
                int itemsCount = itemsOffset != 0 ? crashes.vectorLength(itemsOffset) : 0;
                if (i >= itemsCount) {
                    break;
                }
                Entry entry = crashes.entries(i);
                entries.add(entry);
                userIds.add(entry.id());
                ChatManager chatManager = ChatManager.getInstance();
                ChatListItem item = new ChatListItem(entry.record());
                chatManager.cache.items.put(item.getId(), item);
            }
            UserDatabase.getInstance().fetchUsers(userIds);
            // Only the first page is written back to the cache, in one transaction; an exception
            // is logged and setTransactionSuccessful is not reached.
            if (excludeId == 0 && beforeDate == 0) {
                try {
                    controller.getDatabase().beginTransactionNonExclusive();
                    for (int i = 0; i < entries.size(); i++) {
                        controller.saveReport(new MessageHolder(entries.get(i)));
                    }
                    controller.getDatabase().setTransactionSuccessful();
                } catch (Throwable e) {
                    Application.logError(e);
                } finally {
                    controller.endTransaction();
                }
            }
        }

        // Cache pages and server pages are both ordered newest first before conversion.
        Collections.sort(entries, NewestFirstComparator.INSTANCE);
        ArrayList<Long> userIds = new ArrayList<>();
        ArrayList<MessageHolder> reports = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            MessageHolder report = new MessageHolder(entries.get(i));
            // Entries with no chat item are dropped and never reach the list.
            if (report.getItem() == null) {
                continue;
            }
            userIds.add(report.getId());
            reports.add(report);
        }
        UserDatabase.getInstance().fetchUsers(userIds);
        // The report list itself is changed only by UpdateCrashesTask, posted with no delay.
        Application.postDelayed(new UpdateCrashesTask(controller, reset, excludeId, beforeDate, reports), 0);
    }
}
