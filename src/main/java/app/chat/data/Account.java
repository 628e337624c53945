/*
 * Read-only view of one table in a shared buffer; each getter looks up its field by vtable offset
 * and returns a default when the field is absent. meta and parent open Snapshot views over the
 * same buffer, or return null when their field is absent.
 */
package app.chat.data;

import app.buffers.BufferTable;

@SuppressWarnings("unused")
public final class Account extends BufferTable {
  /**
   * Offset k maps to slot (k - 4) / 2, so createdAt at offset 22 is slot 9; the getters are not
   * listed in slot order.
   */
  public long createdAt() { int o = offset(22); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public long updatedAt() { int o = offset(26); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public String title() { int o = offset(16); return o != 0 ? string(o + pos) : null; }
  public long ownerId() { int o = offset(14); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public long version() { int o = offset(4); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public Snapshot meta() {
    Snapshot obj = new Snapshot();
    int o = offset(12);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public Snapshot parent() {
    Snapshot obj = new Snapshot();
    int o = offset(10);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public byte flags() { int o = offset(8); return o != 0 ? bb.get(o + pos) : (byte) 1; }
  public String description() { int o = offset(30); return o != 0 ? string(o + pos) : null; }
  public long size() { int o = offset(6); return o != 0 ? bb.getLong(o + pos) : 0L; }

}
