package app.chat.items;

import app.chat.data.Session;
import app.chat.data.Summary;
import app.chat.message.ChatMessage;

/**
 * A report (moderation list entry), read from a Summary table: slot 0 the report id (offset 4),
 * end the reported user, start the reporter, nested the reported message, slot 4 the reason byte
 * (offset 12), slot 5 the report time (offset 14).
 */
public class Stats {
    public final Summary data;
    /** The reported message, when the report has one. */
    public final ChatMessage message;

    public Stats(Summary data) {
        this.data = data;
        Session nested = data.nested();
        this.message = nested != null ? ChatMessage.fromPayload(nested) : null;
    }

    /** The report id. */
    public long getEndTime() {
        int o = data.offset(4);
        return o != 0 ? data.bb.getLong(o + data.pos) : 0L;
    }

    /** The reported user. */
    public long getUserId() {
        return data.end();
    }

    /** When the report was made (seconds); 0 when unknown. */
    public long getReportTime() {
        int o = data.offset(14);
        return o != 0 ? data.bb.getLong(o + data.pos) : 0L;
    }
}
