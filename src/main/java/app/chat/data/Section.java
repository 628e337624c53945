/*
 * Root table with a vector of Snapshot tables in slot 0 and a single Snapshot in slot 2.
 * flagsLength counts the same vector that sectionAt reads, so it bounds j; both nested accessors
 * return null when their field is absent.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Section extends BufferTable {
  public static Section parseRoot(ByteBuffer _bb) {
    Section lr = new Section();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public Snapshot sectionAt(int j) {
    Snapshot obj = new Snapshot();
    int _o = offset(4);
    if (_o != 0) {
      obj.init(indirect(vector(_o) + j * 4), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public int flagsLength() { int o = offset(4); return o != 0 ? vectorLength(o) : 0; }
  public Snapshot headerInfo() {
    Snapshot obj = new Snapshot();
    int o = offset(8);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }

}
