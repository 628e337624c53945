/*
 * Root table with a host name and an enabled flag. enabled treats any nonzero byte as true and
 * returns false when the field is absent, so an unset flag reads as disabled.
 */
package app.chat.data;

import app.buffers.BufferTable;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Host extends BufferTable {
  public static Host parseRoot(ByteBuffer _bb) {
    Host lr = new Host();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    lr.init(_bb.position() + root, _bb);
    return lr;
  }
  public boolean enabled() { int o = offset(6); return o != 0 && bb.get(o + pos) != 0; }
  public String hostName() { int o = offset(4); return o != 0 ? string(o + pos) : null; }

}
