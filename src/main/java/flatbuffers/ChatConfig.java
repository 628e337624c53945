package flatbuffers;

import app.buffers.BufferTable;

/**
 * Settings table of a special (group) chat, held by a chat Record. Slots: 0 color (string, offset
 * 4), 1 name (string, offset 6), 2 member ids (vector of longs, offset 8), 3 kind byte (offset 10,
 * 1 when absent).
 */
@SuppressWarnings("unused")
public final class ChatConfig extends BufferTable {
  public String getColor() { int o = offset(4); return o != 0 ? string(o + pos) : null; }
  public String getName() { int o = offset(6); return o != 0 ? string(o + pos) : null; }
  public byte getByteValue() { int o = offset(10); return o != 0 ? bb.get(o + pos) : (byte) 1; }
}
