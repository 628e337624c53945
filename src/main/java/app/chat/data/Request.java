/*
 * Request tables are parsed from a buffer by parseRoot, read through getters spanning slots 0 to
 * 14, and turned back into parseable bytes by serialize. item(j) and itemLength walk a vector of
 * Attachment offsets in slot 1, with j kept below itemLength(). isSecure treats any nonzero byte
 * as true and is false when absent.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.chat.items.Attachment;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Request extends BufferTable {
  public static Request parseRoot(ByteBuffer _bb) {
    Request lr = new Request();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public int length() { int o = offset(16); return o != 0 ? bb.getInt(o + pos) : 0; }
  public String typeName() { int o = offset(14); return o != 0 ? string(o + pos) : null; }
  public String keyName() { int o = offset(10); return o != 0 ? string(o + pos) : null; }
  public int maxLen() { int o = offset(20); return o != 0 ? bb.getInt(o + pos) : 0; }
  public int minLen() { int o = offset(22); return o != 0 ? bb.getInt(o + pos) : 0; }
  public long checkedAt() { int o = offset(4); return o != 0 ? bb.getLong(o + pos) : 0L; }
  public String comment() { int o = offset(24); return o != 0 ? string(o + pos) : null; }
  public Attachment item(int j) {
    Attachment obj = new Attachment();
    int _o = offset(6);
    if (_o != 0) {
      obj.init(indirect(vector(_o) + j * 4), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public int itemLength() { int o = offset(6); return o != 0 ? vectorLength(o) : 0; }
  public String path() { int o = offset(8); return o != 0 ? string(o + pos) : null; }
  public String hostName() { int o = offset(26); return o != 0 ? string(o + pos) : null; }
  public String query() { int o = offset(12); return o != 0 ? string(o + pos) : null; }
  public String fragment() { int o = offset(28); return o != 0 ? string(o + pos) : null; }
  public String agent() { int o = offset(32); return o != 0 ? string(o + pos) : null; }
  public boolean isSecure() { int o = offset(30); return o != 0 && bb.get(o + pos) != 0; }
  public int version() { int o = offset(18); return o != 0 ? bb.getInt(o + pos) : 0; }

  /**
   * The table as bytes parseRoot reads back: a root offset in front of a copy of the whole
   * buffer. All offsets inside a FlatBuffer are relative, so the copy reads the same fields.
   */
  public byte[] serialize() {
    // duplicate shares the bytes but has its own position and limit, so clear can widen the view
    // to the whole buffer without moving bb's own position.
    ByteBuffer src = bb.duplicate();
    src.clear();
    byte[] out = new byte[4 + src.remaining()];
    ByteBuffer dst = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
    // The header is pos shifted past the four header bytes: with pos 40 the header holds 44, and
    // byte 44 of out is byte 40 of the source buffer, where the table starts.
    dst.putInt(4 + pos);
    dst.put(src);
    return out;
  }
}
