/*
 * Session tables carry times, counters, strings and a nested Banner; parseRoot reads one from a
 * buffer, and Badge, Record, Summary and SlotList open it as a nested table. Each getter falls
 * back to 0, null or, for level, 1 when its slot is empty.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Session extends BufferTable {
  public static Session parseRoot(ByteBuffer _bb) {
    Session lr = new Session();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public Banner settings() {
    Banner obj = new Banner();
    // Offset 30 is slot 13, the highest one read here; the getters are listed out of slot order,
    // so map offset k to slot (k - 4) / 2 when matching them to a writer.
    int o = offset(30);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public long startedAt() { int o = offset(8); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public long endedAt() { int o = offset(12); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public long deadline() { int o = offset(28); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public int retries() { int o = offset(18); return o != 0 ? bb.getInt(o + pos) : 0; }
  public int timeout() { int o = offset(24); return o != 0 ? bb.getInt(o + pos) : 0; }
  public long createdAt() { int o = offset(4); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public long lastSeen() { int o = offset(16); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public long revisionNo() { int o = offset(6); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public String note() { int o = offset(26); return o != 0 ? string(o + pos) : null; }
  public String source() { int o = offset(14); return o != 0 ? string(o + pos) : null; }
  public byte level() { int o = offset(10); return o != 0 ? bb.get(o + pos) : (byte) 1; }
  public String url() { int o = offset(20); return o != 0 ? string(o + pos) : null; }
  public int port() { int o = offset(22); return o != 0 ? bb.getInt(o + pos) : 0; }

}
