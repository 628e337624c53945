package app.requests;

import app.api.ApiRequest;

import java.nio.ByteBuffer;

/**
 * "auth": signs up (or in) with the name and sticker code chosen at join; answer field 0 is the
 * session token "id.secret". The caller catches a failure, so it is thrown, not swallowed.
 */
public class AuthRequest extends ApiRequest<String> {
    public AuthRequest(String name, String code, byte sex, int age, String ref) {
        super("auth", true);
        putParam("name", name);
        putParam("code", code);
        putParam("sex", sex);
        putParam("age", age);
        putParam("ref", ref);
    }

    @Override
    public String parseResponse(ByteBuffer buffer) {
        String token = rootString(buffer, 0);
        if (token == null || token.isEmpty()) {
            throw new IllegalStateException("auth: no token");
        }
        return token;
    }

    @Override
    public String onFailure(Throwable error) {
        throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
    }
}
