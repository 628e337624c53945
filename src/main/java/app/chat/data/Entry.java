/*
 * Entry tables are read here and written by createEntry, which puts id, key, label, record and
 * timestamp in slots 0 to 4. Each getter reads slot n at vtable offset 4 + 2n, so timestamp in
 * slot 4 is found at offset 12.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Entry extends BufferTable {
  public static Entry parseRoot(ByteBuffer _bb) {
    Entry lr = new Entry();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public Record record() {
    Record obj = new Record();
    int o = offset(10);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public long timestamp() { int o = offset(12); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public String key() { int o = offset(6); return o != 0 ? string(o + pos) : null; }
  public String label() { int o = offset(8); return o != 0 ? string(o + pos) : null; }
  public long id() { int o = offset(4); return o != 0 ? bb.getLong(o + pos) : 0L; }

  /**
   * Fields are added widest first, the longs and then the offsets, but readers find each field by
   * its slot, so the order of these calls does not change what the getters return.
   */
  public static int createEntry(d.c1.a_2 builder,
      long id,
      int keyOffset,
      int labelOffset,
      int recordOffset,
      long timestamp) {
    builder.startTable(5);
    builder.addLong(4, timestamp, 0L);
    builder.addLong(0, id, 0L);
    builder.addOffset(3, recordOffset, 0);
    builder.addOffset(2, labelOffset, 0);
    builder.addOffset(1, keyOffset, 0);
    return builder.endTable();
  }
}
