package app.net;

import app.api.ApiRequest;

/**
 * A request whose answer the caller does not read: the base transport with an Object answer.
 */
public class RequestNew extends ApiRequest<Object> {
    public RequestNew(String method, boolean post) {
        super(method, post);
    }

    public RequestNew(String method) {
        super(method);
    }
}
