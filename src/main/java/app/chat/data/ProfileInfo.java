package app.chat.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import app.buffers.BufferTable;
import app.chat.items.Attachment;
import app.util.Helpers;

/**
 * The own profile as the edit screen loads it: slot 0 the profile card (Request, offset 4),
 * slot 1 the birth date (string, offset 6).
 */
@SuppressWarnings("unused")
public final class ProfileInfo extends BufferTable {
  public static ProfileInfo parse(ByteBuffer _bb) {
    ProfileInfo info = new ProfileInfo();
    int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
    info.init(_bb.position() + root, _bb);
    return info;
  }
  public Request getRequest() {
    Request obj = new Request();
    int o = offset(4);
    if (o != 0) {
      obj.init(indirect(o + pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public String getBirthDate() { int o = offset(6); return o != 0 ? string(o + pos) : null; }
  /** The profile's photos; empty when there is no profile card. */
  public List<Attachment> getItems() {
    List<Attachment> items = new ArrayList<>();
    Request request = getRequest();
    int n = request != null ? request.itemLength() : 0;
    for (int i = 0; i < n; i++) {
      items.add(request.item(i));
    }
    return items;
  }
}
