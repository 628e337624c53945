/*
 * View of a table with two strings and an int rank; mode returns 1, not 0, when its byte field is
 * absent.
 */
package app.chat.data;

import app.buffers.BufferTable;

@SuppressWarnings("unused")
public final class Detail extends BufferTable {
  public String title() { int o = offset(6); return o != 0 ? string(o + pos) : null; }
  public int rank() { int o = offset(12); return o != 0 ? bb.getInt(o + pos) : 0; }
  public byte mode() { int o = offset(10); return o != 0 ? bb.get(o + pos) : (byte) 1; }
  public String code() { int o = offset(4); return o != 0 ? string(o + pos) : null; }

}
