package app.api;

import app.chat.items.Marker;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * "users.online": last-seen times of the users in ids; answer field 0 is a vector of tables
 * {0: id long, 1: time long, 2: online bool}.
 */
public class OnlineStatusRequest extends ApiRequest<List<Marker>> {
    public OnlineStatusRequest(List ids) {
        super("users.online", false);
        putParam("ids", ids);
    }

    @Override
    public List<Marker> emptyResult() {
        return new ArrayList<>();
    }

    @Override
    public List<Marker> parseResponse(ByteBuffer buffer) {
        List<Marker> list = new ArrayList<>();
        for (int table : rootTables(buffer, 0)) {
            int id = field(buffer, table, 0);
            int time = field(buffer, table, 1);
            int online = field(buffer, table, 2);
            list.add(new Marker(id != 0 ? buffer.getLong(id) : 0L,
                    time != 0 ? buffer.getLong(time) : 0L,
                    online != 0 && buffer.get(online) != 0));
        }
        return list;
    }
}
