/*
 * View of a table with two long bounds, end in slot 1 and start in slot 2, and a nested Session in
 * slot 3 that is null when absent.
 */
package app.chat.data;

import app.buffers.BufferTable;

@SuppressWarnings("unused")
public final class Summary extends BufferTable {
  public Session nested() {
    Session obj = new Session();
    int o = offset(10);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public long start() { int o = offset(8); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public long end() { int o = offset(6); return o != 0 ? bb.getLong(o + pos) : 0L; }

}
