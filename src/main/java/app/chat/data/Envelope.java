/*
 * Root table whose header and footer fields hold nested Notice and Token tables in slots 4 and 5.
 * Each accessor builds a fresh view initialized at the target table, or returns null when the
 * field is absent, so callers must check for null.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Envelope extends BufferTable {
  public static Envelope parseRoot(ByteBuffer _bb) {
    Envelope lr = new Envelope();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public Notice header() {
    Notice obj = new Notice();
    int o = offset(12);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public Token footer() {
    Token obj = new Token();
    int o = offset(14);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }

}
