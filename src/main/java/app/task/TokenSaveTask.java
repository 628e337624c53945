package app.task;

import app.api.ApiRequest;

import java.nio.ByteBuffer;

/**
 * "push.token": stores the device's push token for the user; true once the server took it.
 */
public class TokenSaveTask extends ApiRequest<Boolean> {
    public TokenSaveTask(String token) {
        super("push.token", true);
        putParam("token", token);
    }

    @Override
    public Boolean emptyResult() {
        return false;
    }

    @Override
    public Boolean parseResponse(ByteBuffer buffer) {
        return true;
    }
}
