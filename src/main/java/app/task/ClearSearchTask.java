package app.task;

import app.api.ApiRequest;

/**
 * "search.clear": takes the user out of search (search turned off in settings).
 */
public class ClearSearchTask extends ApiRequest<Object> {
    public ClearSearchTask() {
        super("search.clear", true);
    }
}
