/*
 * View of a person table: a long revision in slot 0, then email, last name and first name in slots
 * 1 to 3, each null when absent.
 */
package app.chat.data;

import app.buffers.BufferTable;

@SuppressWarnings("unused")
public final class Person extends BufferTable {
  public long revision() { int o = offset(4); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public String firstName() { int o = offset(10); return o != 0 ? string(o + pos) : null; }
  public String lastName() { int o = offset(8); return o != 0 ? string(o + pos) : null; }
  public String email() { int o = offset(6); return o != 0 ? string(o + pos) : null; }

}
