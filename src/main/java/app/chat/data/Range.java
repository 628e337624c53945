/*
 * View of four long fields, each 0 when absent; total reads offset 14, which is slot 5, so slot 4
 * at offset 12 is not read by this class.
 */
package app.chat.data;

import app.buffers.BufferTable;

@SuppressWarnings("unused")
public final class Range extends BufferTable {
  public long min() { int o = offset(8); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public long max() { int o = offset(4); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public long total() { int o = offset(14); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public long seen() { int o = offset(6); return o != 0 ? bb.getLong(o + pos) : 0L; }

}
