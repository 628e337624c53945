/*
 * Wraps a vector of Range tables; entry(j) follows the j-th four-byte offset, or returns null when
 * the vector is absent.
 */
package app.chat.data;

import app.buffers.BufferTable;

@SuppressWarnings("unused")
public final class EntryList extends BufferTable {
  public Range entry(int j) {
    Range obj = new Range();
    int _o = offset(4);
    if (_o != 0) {
      obj.init(indirect(vector(_o) + j * 4), bb);
    } else {
      obj = null;
    }
    return obj;
  }

}
