package app.report;

import app.api.ApiRequest;

/**
 * With (id, messageId): "report" reports user or chat id, and message messageId when not 0.
 * With (name): "name" sets the signed-in user's name.
 */
public class ReportRequest extends ApiRequest<Object> {
    public ReportRequest(long id, long messageId) {
        super("report", true);
        putParam("id", id);
        putParam("message_id", messageId);
    }

    public ReportRequest(String name) {
        super("name", true);
        putParam("name", name);
    }
}
