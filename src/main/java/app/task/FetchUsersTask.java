package app.task;

import app.api.ApiRequest;
import app.chat.data.Metric;
import app.chat.items.Profile;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * "users.get": the profiles of the users in ids; answer field 0 is a vector of Metric tables (the
 * user record the users table stores).
 */
public class FetchUsersTask extends ApiRequest<List<Profile>> {
    public FetchUsersTask(List<Long> ids) {
        super("users.get", false);
        putParam("ids", ids);
    }

    @Override
    public List<Profile> emptyResult() {
        return new ArrayList<>();
    }

    @Override
    public List<Profile> parseResponse(ByteBuffer buffer) {
        List<Profile> list = new ArrayList<>();
        for (int table : rootTables(buffer, 0)) {
            Metric metric = new Metric();
            metric.init(table, buffer);
            list.add(new Profile(metric));
        }
        return list;
    }
}
