/*
 * View of a buffer table with a long weight, a string label and a nested Session read through
 * detail, which is null when that field is absent.
 */
package app.chat.data;

import app.buffers.BufferTable;

@SuppressWarnings("unused")
public final class Badge extends BufferTable {
  public long weight() { int o = offset(6); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public Session detail() {
    Session obj = new Session();
    int o = offset(12);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public String label() { int o = offset(8); return o != 0 ? string(o + pos) : null; }

}
