/*
 * Root table whose slot-0 vector holds Session offsets. slot(j) adds j * 4 to the vector start and
 * follows that offset, or returns null if the vector is absent; j must name an existing element.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class SlotList extends BufferTable {
  public static SlotList parseRoot(ByteBuffer _bb) {
    SlotList lr = new SlotList();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public Session slot(int j) {
    Session obj = new Session();
    int _o = offset(4);
    if (_o != 0) {
      obj.init(indirect(vector(_o) + j * 4), bb);
    } else {
      obj = null;
    }
    return obj;
  }

}
