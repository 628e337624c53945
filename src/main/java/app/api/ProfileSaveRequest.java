package app.api;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * "profile.me" (no fields: the user's own profile as the edit screen shows it) and "profile.save"
 * (the edited fields). The answer is a ProfileInfo root, returned as its bytes (null on a failed
 * call).
 */
public class ProfileSaveRequest extends ApiRequest<byte[]> {
    public ProfileSaveRequest() {
        super("profile.me", false);
    }

    public ProfileSaveRequest(String name, String description, int height, String snapchat, String instagram,
                              String telegram, List<Long> photoIds, boolean verified, String tiktok, String birthDate) {
        super("profile.save", true);
        putParam("name", name);
        putParam("description", description);
        putParam("height", height);
        putParam("snapchat", snapchat);
        putParam("instagram", instagram);
        putParam("telegram", telegram);
        putParam("tiktok", tiktok);
        putParam("photos", photoIds);
        putParam("verified", verified);
        putParam("birth_date", birthDate);
    }

    @Override
    public byte[] parseResponse(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }
}
