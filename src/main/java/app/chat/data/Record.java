/*
 * Record tables are read through typed getters and written by createRecord, whose slot numbers
 * match the getters' offsets: slot n sits at vtable offset 4 + 2n, so config in slot 10 is read at
 * 24. owner and config open nested Session and ChatConfig views over the same buffer, or return
 * null when absent.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Record extends BufferTable {
  public static Record parseRoot(ByteBuffer _bb) {
    Record lr = new Record();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public long tick() { int o = offset(10); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public flatbuffers.ChatConfig config() {
    flatbuffers.ChatConfig obj = new flatbuffers.ChatConfig();
    int o = offset(24);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public String name() { int o = offset(8); return o != 0 ? string(o + pos) : null; }
  public Session owner() {
    Session obj = new Session();
    int o = offset(6);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public long expiry() { int o = offset(18); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public long seq() { int o = offset(4); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public int priority() { int o = offset(22); return o != 0 ? bb.getInt(o + pos) : 0; }
  /**
   * Absent byte fields kind and active read as 1, matching the default that createRecord passes
   * for slots 5 and 4.
   */
  public byte kind() { int o = offset(14); return o != 0 ? bb.get(o + pos) : (byte) 1; }
  public int level() { int o = offset(20); return o != 0 ? bb.getInt(o + pos) : 0; }
  public long stamp() { int o = offset(16); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public byte active() { int o = offset(12); return o != 0 ? bb.get(o + pos) : (byte) 1; }

  public static int createRecord(d.c1.a_2 builder,
      long seq,
      int ownerOffset,
      int nameOffset,
      long tick,
      byte active,
      byte kind,
      long stamp,
      long expiry,
      int level,
      int priority,
      int configOffset) {
    // Eleven slots cover seq through config; each add call names its slot, and the defaults passed
    // equal the getters' fallbacks, 0 for numbers and offsets and 1 for kind and active.
    builder.startTable(11);
    builder.addLong(7, expiry, 0L);
    builder.addLong(6, stamp, 0L);
    builder.addLong(3, tick, 0L);
    builder.addLong(0, seq, 0L);
    // The calls are grouped by width: longs first, then offsets and ints, then the two bytes;
    // readers locate every field by slot, not by the order of these calls.
    builder.addOffset(10, configOffset, 0);
    builder.addInt(9, priority, 0);
    builder.addInt(8, level, 0);
    builder.addOffset(2, nameOffset, 0);
    builder.addOffset(1, ownerOffset, 0);
    builder.addByte(5, kind, 1);
    builder.addByte(4, active, 1);
    return builder.endTable();
  }
}
