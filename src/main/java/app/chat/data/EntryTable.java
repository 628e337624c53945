/*
 * Root table holding a vector of Entry tables. entries(j) reads the vector at slot 0, steps j
 * four-byte offsets in, and returns null if the vector is absent; j must index an existing
 * element.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class EntryTable extends BufferTable {
  public static EntryTable parseRoot(ByteBuffer _bb) {
    EntryTable lr = new EntryTable();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public Entry entries(int j) {
    Entry obj = new Entry();
    int _o = offset(4);
    if (_o != 0) {
      obj.init(indirect(vector(_o) + j * 4), bb);
    } else {
      obj = null;
    }
    return obj;
  }

}
