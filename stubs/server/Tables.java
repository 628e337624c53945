// Stands in for the app's server (outside code): builds the FlatBuffers answers in the tables the
// app parses (app.chat.data.*, app.chat.items.*, flatbuffers.ChatConfig). Where a table class has
// a create method (Record, Snapshot, Entry) it is used; otherwise the slots are the ones the
// table's accessors (or the request class reading the answer) read, noted at each builder.
package server;

import app.chat.data.Entry;
import app.chat.data.Record;
import app.chat.data.Snapshot;

import java.util.List;

final class Tables {

  static d.c1.a_2 builder() { return new d.c1.a_2(256); }

  static byte[] finish(d.c1.a_2 b, int root) {
    b.finish(root);
    return b.sizedByteArray();
  }

  static int str(d.c1.a_2 b, String s) { return s == null ? 0 : b.createString(s); }

  static int tableVector(d.c1.a_2 b, List<Integer> tables) {
    int[] a = new int[tables.size()];
    for (int i = 0; i < a.length; i++) a[i] = tables.get(i);
    return b.createVectorOfTables(a);
  }

  static int longVector(d.c1.a_2 b, List<Long> values) {
    b.startVector(8, values.size(), 8);
    for (int i = values.size() - 1; i >= 0; i--) b.addLong(values.get(i));
    return b.endVector();
  }

  static int stringVector(d.c1.a_2 b, List<String> values) {
    int[] a = new int[values.size()];
    for (int i = 0; i < a.length; i++) a[i] = b.createString(values.get(i));
    return b.createVectorOfTables(a);
  }

  // A root table whose field 0 is a vector of the given tables.
  static byte[] vectorRoot(d.c1.a_2 b, List<Integer> tables) {
    int v = tableVector(b, tables);
    b.startTable(1);
    b.addOffset(0, v, 0);
    return finish(b, b.endTable());
  }

  static byte[] longRoot(long value) {
    d.c1.a_2 b = builder();
    b.startTable(1);
    b.addLong(0, value, Long.MIN_VALUE);
    return finish(b, b.endTable());
  }

  static byte[] intRoot(int value) {
    d.c1.a_2 b = builder();
    b.startTable(1);
    b.addInt(0, value, Integer.MIN_VALUE);
    return finish(b, b.endTable());
  }

  static byte[] boolRoot(boolean value) {
    d.c1.a_2 b = builder();
    b.startTable(1);
    b.addByte(0, (byte) (value ? 1 : 0), -1);
    return finish(b, b.endTable());
  }

  static byte[] stringRoot(String value) {
    d.c1.a_2 b = builder();
    int s = str(b, value);
    b.startTable(1);
    b.addOffset(0, s, 0);
    return finish(b, b.endTable());
  }

  // An empty root table (answers nobody reads).
  static byte[] emptyRoot() {
    d.c1.a_2 b = builder();
    b.startTable(0);
    return finish(b, b.endTable());
  }

  // A message as a Session table (slots as ChatMessage.write / fromPayload): 0 message id,
  // 1 chat id (as the viewer sees it), 2 sender, 3 kind, 4 date, 5 text, 6 sender's local id,
  // 7 span style, 8 file url, 9 width, 10 height, 11 preview, 12 duration, 13 media table
  // (0 url, 1 thumb url, 2 preview, 3 width, 4 height, 5 duration, 6 type).
  static int message(d.c1.a_2 b, Model.Message m, long chatId) {
    int media = 0;
    if (m.url != null && (m.kind == 5 || m.kind == 7 || m.kind == 8)) {
      int u = b.createString(m.url);
      int t = b.createString(m.url);
      b.startTable(7);
      b.addLong(5, m.duration, 0L);
      b.addInt(6, m.kind, 0);
      b.addInt(4, m.height, 0);
      b.addInt(3, m.width, 0);
      b.addOffset(1, t, 0);
      b.addOffset(0, u, 0);
      media = b.endTable();
    }
    int text = str(b, m.text);
    int file = str(b, m.url);
    b.startTable(14);
    b.addLong(0, m.id, 0L);
    b.addLong(1, chatId, 0L);
    b.addLong(2, m.sender, 0L);
    b.addLong(4, m.date, 0L);
    b.addLong(6, m.lid, 0L);
    b.addLong(12, m.duration, 0L);
    b.addOffset(5, text, 0);
    b.addInt(7, m.flag, 0);
    b.addOffset(8, file, 0);
    b.addInt(9, m.width, 0);
    b.addInt(10, m.height, 0);
    b.addOffset(13, media, 0);
    b.addByte(3, m.kind, 1);
    return b.endTable();
  }

  // A SlotList root: field 0 the vector of message Sessions.
  static byte[] slotList(List<Model.Message> messages, long chatId) {
    d.c1.a_2 b = builder();
    List<Integer> t = new java.util.ArrayList<>();
    for (Model.Message m : messages) t.add(message(b, m, chatId));
    return vectorRoot(b, t);
  }

  // A chat as a Record (Record.createRecord): seq the chat id as the viewer sees it, owner the
  // last message, name the title, tick the creation time, stamp the viewer's read-up-to message
  // id, expiry the id the viewer's history is cleared up to, level the viewer's privacy flags,
  // config (groups) a ChatConfig: 0 color, 1 name, 2 member ids, 3 kind.
  static int record(d.c1.a_2 b, Model.Chat c, long viewer, String title, String color) {
    int config = 0;
    if (c.isGroup()) {
      int colorOffset = str(b, color);
      int nameOffset = str(b, c.name);
      int ids = longVector(b, new java.util.ArrayList<>(new java.util.TreeSet<>(c.members)));
      b.startTable(4);
      b.addOffset(0, colorOffset, 0);
      b.addOffset(1, nameOffset, 0);
      b.addOffset(2, ids, 0);
      // member status (MemberStatus): 2 active, 4 left, 1 not a member
      b.addByte(3, (byte) (c.members.contains(viewer) ? 2 : c.left.contains(viewer) ? 4 : 1), (byte) 1);
      config = b.endTable();
    }
    Model.Message last = c.last(viewer);
    long chatId = c.idFor(viewer);
    int owner = last != null ? message(b, last, chatId) : 0;
    int name = str(b, title);
    // active: 3 closed (declined), 2 a request to the viewer, 1 a plain chat
    byte active = (byte) (c.closed ? 3 : Chats.isRequest(c, viewer) ? 2 : 1);
    return Record.createRecord(b, chatId, owner, name, c.created, active, (byte) 1,
        c.readUpTo.getOrDefault(viewer, 0L), c.clearedUpTo.getOrDefault(viewer, 0L),
        c.privacy.getOrDefault(viewer, 0), 0, config);
  }

  // A record for a user with whom there is no chat yet (seq the user id, name the name).
  static int bareRecord(d.c1.a_2 b, long userId, String name) {
    int n = str(b, name);
    return Record.createRecord(b, userId, 0, n, 0L, (byte) 1, (byte) 1, 0L, 0L, 0, 0, 0);
  }

  // A photo (Attachment / MediaInfo table): 0 id, 1 url, 2 thumb url, 3 preview, 4 type.
  static int photo(d.c1.a_2 b, Model.Photo p) {
    int u = str(b, p.url), t = str(b, p.thumb), pr = str(b, p.preview);
    b.startTable(5);
    b.addLong(0, p.id, 0L);
    b.addOffset(1, u, 0);
    b.addOffset(2, t, 0);
    b.addOffset(3, pr, 0);
    b.addInt(4, p.type, 0);
    return b.endTable();
  }

  // A profile card (Request table; slots as ProfileCardView and Profile.buildLabel read them):
  // 0 id, 1 photos, 2 name, 3 about, 4 sticker code, 5 color, 6 age, 7 sex, 8 distance, 9 height,
  // 10 instagram, 11 snapchat, 12 telegram, 13 verified, 14 tiktok.
  static int card(d.c1.a_2 b, Model.User u, List<Model.Photo> photos) {
    List<Integer> ps = new java.util.ArrayList<>();
    for (Model.Photo p : photos) ps.add(photo(b, p));
    int items = tableVector(b, ps);
    int name = str(b, u.name), about = str(b, u.about), sticker = str(b, u.sticker),
        color = str(b, u.color), insta = str(b, u.instagram), snap = str(b, u.snapchat),
        tele = str(b, u.telegram), tiktok = str(b, u.tiktok);
    b.startTable(15);
    b.addLong(0, u.id, 0L);
    b.addOffset(1, items, 0);
    b.addOffset(2, name, 0);
    b.addOffset(3, about, 0);
    b.addOffset(4, sticker, 0);
    b.addOffset(5, color, 0);
    b.addInt(6, u.age, 0);
    b.addInt(7, u.sex, 0);
    b.addInt(9, u.height, 0);
    b.addOffset(10, insta, 0);
    b.addOffset(11, snap, 0);
    b.addOffset(12, tele, 0);
    b.addOffset(14, tiktok, 0);
    b.addBoolean(13, u.verified, false);
    return b.endTable();
  }

  // ProfileInfo root: 0 the card, 1 birth date.
  static byte[] profileInfo(Model.User u, List<Model.Photo> photos) {
    d.c1.a_2 b = builder();
    int card = card(b, u, photos);
    int birth = str(b, u.birthDate);
    b.startTable(2);
    b.addOffset(0, card, 0);
    b.addOffset(1, birth, 0);
    return finish(b, b.endTable());
  }

  // A user (Metric table, read by new Profile(Metric)): 0 id, 1 sex, 2 age, 3 name, 4 about,
  // 5 sticker code, 6 flagged, 7 state, 8 count, 9 color, 10 online, 11 last seen, 12 rating.
  static int user(d.c1.a_2 b, Model.User u, boolean online, boolean flagged) {
    int name = str(b, u.name), about = str(b, u.about), code = str(b, u.sticker), color = str(b, u.color);
    b.startTable(13);
    b.addLong(0, u.id, 0L);
    b.addLong(11, u.lastSeen, 0L);
    b.addInt(2, u.age, 0);
    b.addOffset(3, name, 0);
    b.addOffset(4, about, 0);
    b.addOffset(5, code, 0);
    b.addInt(8, u.photos.size(), 0);
    b.addOffset(9, color, 0);
    b.addInt(12, u.rating, 0);
    b.addByte(1, u.sex, 3);
    b.addBoolean(6, flagged, false);
    b.addBoolean(10, online, false);
    return b.endTable();
  }

  // A post as a Snapshot (Snapshot.createSnapshot; slots listed in app.chat.items.Post).
  static int post(d.c1.a_2 b, Model.Post p, String authorName, int replies) {
    int text = str(b, p.text), alias = str(b, authorName), tag = str(b, p.tag);
    return Snapshot.createSnapshot(b, p.id, p.ownerId, p.author, text, alias, p.createdAt, 0, tag,
        p.level, p.pinned, p.isPublic, replies, p.comments, p.kind);
  }

  // A comment as a Range (FeedAdapter / CommentActionListener): 0 comment id, 1 comment id
  // (the one deleted), 2 author, 3 post id, 4 text; 5 (the local id a sent comment was shown
  // under, PostController.createRange) is 0 in lists.
  static int comment(d.c1.a_2 b, Model.Comment c) {
    int text = str(b, c.text);
    b.startTable(6);
    b.addLong(0, c.id, 0L);
    b.addLong(1, c.id, 0L);
    b.addLong(2, c.author, 0L);
    b.addLong(3, c.postId, 0L);
    b.addOffset(4, text, 0);
    return b.endTable();
  }

  // A like from a user (Entry.createEntry): id the user, key the sticker code, label the name.
  static int like(d.c1.a_2 b, Model.Like l, Model.User from, int record) {
    // the app stores the entry again with both strings: sent even when empty
    int key = str(b, from.sticker != null ? from.sticker : ""), label = str(b, from.name != null ? from.name : "");
    return Entry.createEntry(b, l.from, key, label, record, l.time);
  }

  // A moderator table (the app's Comment: id, authorId, ...): 0 the moderator's user id, 1 the
  // user id of the moderator who appointed him (0 when none), 2 scope, 3 comment, 4 removed.
  static int moder(d.c1.a_2 b, Model.Moder m) {
    int c = str(b, m.comment);
    b.startTable(5);
    b.addLong(0, m.userId, 0L);
    b.addLong(1, m.owner, 0L);
    b.addInt(2, m.scope, 0);
    b.addOffset(3, c, 0);
    b.addBoolean(4, m.removed, false);
    return b.endTable();
  }

  // A moderation log entry as an Account (AdminLogAdapter): 0 entry id, 1 moderator, 2 type,
  // 3 old post, 4 new post, 5 the key the list sorts on, newest first (the entry id), 6 title,
  // 7 old scope, 8 new scope, 9 user added/removed, 10 comment, 11 user acted on, 12 hours,
  // 13 photo url.
  static int log(d.c1.a_2 b, Model.Log l, String authorNameBefore, String authorNameAfter) {
    int before = l.before != null ? post(b, l.before, authorNameBefore, 0) : 0;
    int after = l.after != null ? post(b, l.after, authorNameAfter, 0) : 0;
    int title = str(b, l.title), comment = str(b, l.comment), photo = str(b, l.photo);
    b.startTable(14);
    b.addLong(0, l.id, 0L);
    b.addLong(1, l.moder, 0L);
    b.addLong(5, l.id, 0L);
    b.addLong(9, l.user, 0L);
    b.addLong(11, l.target, 0L);
    b.addOffset(3, before, 0);
    b.addOffset(4, after, 0);
    b.addOffset(6, title, 0);
    b.addInt(7, l.oldScope, 0);
    b.addInt(8, l.newScope, 0);
    b.addOffset(10, comment, 0);
    b.addInt(12, l.hours, 0);
    b.addOffset(13, photo, 0);
    b.addByte(2, l.type, 1);
    return b.endTable();
  }

  // A report as a Summary (app.chat.items.Stats): 0 report id, 1 reported user, 2 reporter,
  // 3 the reported message, 4 reason, 5 time.
  static int report(d.c1.a_2 b, Model.Report r) {
    int msg = r.message != null ? message(b, r.message, r.chatViewId) : 0;
    b.startTable(6);
    b.addLong(0, r.id, 0L);
    b.addLong(1, r.reported, 0L);
    b.addLong(2, r.reporter, 0L);
    b.addLong(5, r.time, 0L);
    b.addOffset(3, msg, 0);
    b.addByte(4, r.reason, 0);
    return b.endTable();
  }

  // The session answer (Envelope; SessionManager.applyResponse): 0 search enabled, 1 block
  // badge (0 user id, 1 until, 2 comment, 3 type), 2 moderator, 3 chat requests waiting,
  // 4 counters (Notice: 0 pin posts, 1 second chances, 2 post-create chats, 3 highlighted,
  // 4 ads, 5 send likes, 6 tokens), 5 premium (Token: 0 sku, 1 state, 2 expiration; only when
  // granted), 7 tags (comma list).
  static byte[] envelope(Model.User u, boolean blocked, int requests, String tags) {
    d.c1.a_2 b = builder();
    int badge = 0;
    if (blocked) {
      int label = str(b, u.blockComment);
      b.startTable(5);
      b.addLong(0, u.id, 0L);
      b.addLong(1, u.blockedUntil, 0L);
      b.addOffset(2, label, 0);
      b.addByte(3, (byte) 1, 1);
      badge = b.endTable();
    }
    b.startTable(7);
    b.addInt(0, u.pinPost, 0);
    b.addInt(1, u.secondChances, 0);
    b.addInt(2, u.postCreateChat, 0);
    b.addInt(3, u.highlighted, 0);
    b.addInt(5, u.sendLike, 0);
    b.addInt(6, u.tokens, 0);
    b.addBoolean(4, u.ads, false);
    int notice = b.endTable();
    int token = 0;
    if (u.premiumSku != null) {
      int sku = b.createString(u.premiumSku);
      b.startTable(3);
      b.addLong(2, u.premiumExpiration, 0L);
      b.addOffset(0, sku, 0);
      b.addByte(1, u.premiumState, 4);
      token = b.endTable();
    }
    int tagsOffset = b.createString(tags == null ? "" : tags);
    b.startTable(8);
    b.addOffset(1, badge, 0);
    b.addInt(3, requests, 0);
    b.addOffset(4, notice, 0);
    b.addOffset(5, token, 0);
    b.addOffset(7, tagsOffset, 0);
    b.addBoolean(0, u.searchEnabled, false);
    b.addBoolean(2, u.moder != null && !u.moder.removed, false);
    return finish(b, b.endTable());
  }
}
