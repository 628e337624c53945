/*
 * Root table with a single long value read from slot 0, returning 0 when absent; parseRoot
 * positions it using the buffer's leading offset.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Metric extends BufferTable {
  public static Metric parseRoot(ByteBuffer _bb) {
    Metric lr = new Metric();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public long value() { int o = offset(4); return o != 0 ? bb.getLong(o + pos) : 0L; }

}
