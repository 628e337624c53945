/*
 * Root table with a vector of Request tables. record(j) follows the j-th four-byte offset, so
 * valid j runs from 0 to recordLength() - 1, and record returns null when the vector is absent.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class RecordList extends BufferTable {
  public static RecordList parseRoot(ByteBuffer _bb) {
    RecordList lr = new RecordList();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public Request record(int j) {
    Request obj = new Request();
    int _o = offset(4);
    if (_o != 0) {
      obj.init(indirect(vector(_o) + j * 4), bb);
    } else {
      obj = null;
    }
    return obj;
  }

  /** Number of records in the vector (0 when absent). */
  public int recordLength() { int o = offset(4); return o != 0 ? vectorLength(o) : 0; }
}
