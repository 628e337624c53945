/*
 * Snapshot tables are read by getters and built by createSnapshot, which fills slots 0 to 13; each
 * getter reads slot n at vtable offset 4 + 2n, so size in slot 13 sits at 30. payload opens a
 * nested Record on the same buffer and returns null when absent.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Snapshot extends BufferTable {
  public static Snapshot parseRoot(ByteBuffer _bb) {
    Snapshot lr = new Snapshot();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public long baseline() { int o = offset(6); return o != 0 ? bb.getLong(o + pos) : 0L; }
  /**
   * The three boolean getters treat any nonzero byte as true and read false when absent, matching
   * the false defaults that createSnapshot passes.
   */
  public boolean isLocked() { int o = offset(28); return o != 0 && bb.get(o + pos) != 0; }
  public long deltaTime() { int o = offset(26); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public Record payload() {
    Record obj = new Record();
    int o = offset(16);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public String alias() { int o = offset(12); return o != 0 ? string(o + pos) : null; }
  public int size() { int o = offset(30); return o != 0 ? bb.getInt(o + pos) : 0; }
  public long maxBytes() { int o = offset(8); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public int batch() { int o = offset(20); return o != 0 ? bb.getInt(o + pos) : 0; }
  public String tag() { int o = offset(18); return o != 0 ? string(o + pos) : null; }
  public long startOffset() { int o = offset(4); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public long endOffset() { int o = offset(14); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public boolean isVisible() { int o = offset(24); return o != 0 && bb.get(o + pos) != 0; }
  public String title() { int o = offset(10); return o != 0 ? string(o + pos) : null; }
  public boolean isPinned() { int o = offset(22); return o != 0 && bb.get(o + pos) != 0; }

  /**
   * Parameters follow slot order 0 to 13, startOffset first and size last, though the add calls
   * below run in a different order.
   */
  public static int createSnapshot(d.c1.a_2 builder,
      long startOffset,
      long baseline,
      long maxBytes,
      int titleOffset,
      int aliasOffset,
      long endOffset,
      int payloadOffset,
      int tagOffset,
      int batch,
      boolean isPinned,
      boolean isVisible,
      long deltaTime,
      boolean isLocked,
      int size) {
    // Fourteen slots; the calls go longs first, then ints and offsets, then booleans, grouped by
    // width, while readers find every field by its slot.
    builder.startTable(14);
    builder.addLong(11, deltaTime, 0L);
    builder.addLong(5, endOffset, 0L);
    builder.addLong(2, maxBytes, 0L);
    builder.addLong(1, baseline, 0L);
    builder.addLong(0, startOffset, 0L);
    builder.addInt(13, size, 0);
    builder.addInt(8, batch, 0);
    builder.addOffset(7, tagOffset, 0);
    builder.addOffset(6, payloadOffset, 0);
    builder.addOffset(4, aliasOffset, 0);
    builder.addOffset(3, titleOffset, 0);
    builder.addBoolean(12, isLocked, false);
    builder.addBoolean(10, isVisible, false);
    builder.addBoolean(9, isPinned, false);
    return builder.endTable();
  }
}
