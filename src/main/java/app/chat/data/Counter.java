/*
 * Root table of four int fields, each 0 when absent. parseRoot adds the leading little-endian int
 * to the buffer's position, so a buffer at position 0 that starts with 16 yields a table at byte
 * 16.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Counter extends BufferTable {
  public static Counter parseRoot(ByteBuffer _bb) {
    Counter lr = new Counter();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public int count() { int o = offset(4); return o != 0 ? bb.getInt(o + pos) : 0; }
  public int limit() { int o = offset(6); return o != 0 ? bb.getInt(o + pos) : 0; }
  public int start() { int o = offset(8); return o != 0 ? bb.getInt(o + pos) : 0; }
  public int step() { int o = offset(10); return o != 0 ? bb.getInt(o + pos) : 0; }

}
