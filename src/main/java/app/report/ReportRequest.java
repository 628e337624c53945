package app.report;

import app.api.ApiRequest;

/**
 * With (id, messageId): "report" reports user or chat id, and message messageId when not 0.
 * With (code): "selfie" saves the signed-in user's edited sticker (SessionManager.reportName passes
 * the sticker code, the one it also stores as the profile's code).
 */
public class ReportRequest extends ApiRequest<Object> {
    public ReportRequest(long id, long messageId) {
        super("report", true);
        putParam("id", id);
        putParam("message_id", messageId);
    }

    public ReportRequest(String code) {
        super("selfie", true);
        putParam("hash", code);
    }
}
