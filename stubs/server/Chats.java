// Stands in for the app's server (outside code): the chat and message methods of the stand-in
// server - one-to-one chats and groups between accounts, so a message one account sends reaches
// the other; chat requests, decline and second chance, read state, privacy, reports; pushes of
// new messages to the other members' devices.
package server;

import server.StandInServer.Call;
import server.StandInServer.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Chats {

  static final int PAGE = 30;

  static final ExecutorService PUSHES = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "stand-in-server-push");
    t.setDaemon(true);
    return t;
  });

  static void register(StandInServer s) {
    s.on("messages.send", c -> send(s, c));
    // pages of a chat's messages: the newest, those before "from" (after it with reverse=0), or
    // those from..to
    s.on("getMessagesRecent", c -> page(s, c, 0, Long.MAX_VALUE, true));
    s.on("getMessagesOffset", c -> c.has("reverse") && !c.b("reverse")
        ? page(s, c, c.l("from") + 1, Long.MAX_VALUE, false) : page(s, c, 0, c.l("from") - 1, true));
    s.on("getMessagesRange", c -> page(s, c, Math.min(c.l("from"), c.l("to")), Math.max(c.l("from"), c.l("to")), false));
    s.on("getMessageById", c -> {
      Model.Chat chat = find(s, c.user.id, c.l("id"), false);
      if (chat != null) {
        for (Model.Message m : visible(chat, c.user.id)) {
          if (m.id == c.l("message_id")) {
            d.c1.a_2 b = Tables.builder();
            return Tables.finish(b, Tables.message(b, m, c.l("id")));
          }
        }
      }
      throw new Fail(404, "no message");
    });
    s.on("messages.read", c -> {
      Model.Chat chat = find(s, c.user.id, c.l("id"), false);
      if (chat != null) {
        long upTo = c.l("message_id") > 0 ? Math.min(c.l("message_id"), chat.lastId()) : chat.lastId();
        chat.readUpTo.put(c.user.id, Math.max(upTo, chat.readUpTo.getOrDefault(c.user.id, 0L)));
      }
      return Tables.emptyRoot();
    });
    s.on("chats.read", c -> {
      Model.Chat chat = need(s, c);
      long last = chat.lastId();
      // reading a request with read=1 is how the app accepts it
      if (c.b("read") && isRequest(chat, c.user.id)) chat.accepted.add(c.user.id);
      chat.readUpTo.put(c.user.id, c.b("read") ? last : Math.max(0L, last - 1));
      return Tables.emptyRoot();
    });
    s.on("chats.action", c -> {
      Model.Chat chat = need(s, c);
      chat.action.put(c.user.id, new int[]{c.i("action"), (int) c.now});
      return Tables.emptyRoot();
    });
    s.on("chats.privacy", c -> {
      need(s, c).privacy.put(c.user.id, c.i("privacy"));
      return Tables.emptyRoot();
    });
    s.on("chats.list", c -> {
      boolean requests = c.b("requests");
      List<Model.Chat> mine = new ArrayList<>();
      for (Model.Chat chat : s.chats) {
        if (shown(chat, c.user.id) && isRequest(chat, c.user.id) == requests) mine.add(chat);
      }
      mine.sort((x, y) -> Long.compare(lastDate(y, c.user.id), lastDate(x, c.user.id)));
      long fromDate = c.l("from_date"), fromId = c.l("from_id");
      List<Integer> out = new ArrayList<>();
      d.c1.a_2 b = Tables.builder();
      int skip = Math.max(0, c.i("offset"));
      for (Model.Chat chat : mine) {
        long date = lastDate(chat, c.user.id);
        if (fromDate > 0 && (date > fromDate || (date == fromDate && chat.idFor(c.user.id) == fromId))) continue;
        if (skip > 0) {
          skip--;
          continue;
        }
        if (out.size() >= PAGE) break;
        out.add(record(s, b, chat, c.user.id));
      }
      return Tables.vectorRoot(b, out);
    });
    s.on("chats.get", c -> {
      Model.Chat chat = find(s, c.user.id, c.l("id"), false);
      // a group answers to a non-member too (who may join it); a one-to-one chat only to its members
      if (chat == null || (!chat.members.contains(c.user.id) && !chat.isGroup()) || chat.messages.isEmpty()
          || chat.hidden.contains(c.user.id)) {
        throw new Fail(404, "no chat");
      }
      d.c1.a_2 b = Tables.builder();
      return Tables.finish(b, record(s, b, chat, c.user.id));
    });
    s.on("chats.delete", c -> {
      for (long id : c.ids("ids")) {
        Model.Chat chat = find(s, c.user.id, id, false);
        if (chat == null) continue;
        if (c.b("both") && !chat.isGroup()) {
          s.chats.remove(chat);
        } else {
          chat.clearedUpTo.put(c.user.id, chat.lastId());
          chat.hidden.add(c.user.id);
        }
      }
      return Tables.emptyRoot();
    });
    s.on("chats.decline", c -> {
      Model.Chat chat = find(s, c.user.id, c.l("id"), false);
      if (chat == null || chat.isGroup()) throw new Fail(404, "no chat");
      if (!chat.closed) {
        chat.closed = true;
        push(s, chat, add(chat, c.user.id, (byte) 4, null, 0, c.now));
        chat.hidden.add(c.user.id);
      }
      return Tables.emptyRoot();
    });
    s.on("chats.second_chance", c -> {
      Model.Chat chat = find(s, c.user.id, c.l("id"), false);
      if (chat == null || !chat.closed) throw new Fail(404, "no closed chat");
      if (c.user.secondChances <= 0) throw new Fail(402, "no second chances");
      for (Model.Message m : chat.messages) {
        if (m.kind == 6 && m.sender == c.user.id && m.lid == c.l("lid") && c.l("lid") != 0) {
          return Tables.emptyRoot();
        }
      }
      c.user.secondChances--;
      chat.closed = false;
      chat.hidden.clear();
      push(s, chat, add(chat, c.user.id, (byte) 6, null, c.l("lid"), c.now));
      return Tables.emptyRoot();
    });
    s.on("groups.create", c -> {
      String name = c.s("name");
      if (name == null || name.trim().isEmpty()) throw new Fail(400, "no name");
      Model.Chat chat = new Model.Chat();
      chat.groupId = s.nextGroup++;
      chat.name = name.trim();
      chat.created = c.now;
      chat.members.add(c.user.id);
      s.chats.add(chat);
      add(chat, c.user.id, (byte) 3, null, 0, c.now);
      d.c1.a_2 b = Tables.builder();
      return Tables.finish(b, record(s, b, chat, c.user.id));
    });
    s.on("groups.leave", c -> {
      Model.Chat chat = find(s, c.user.id, c.l("id"), false);
      if (chat == null || !chat.isGroup()) throw new Fail(404, "no group");
      chat.members.remove(c.user.id);
      chat.left.add(c.user.id);
      return Tables.emptyRoot();
    });
    s.on("groups.join", c -> {
      Model.Chat chat = find(s, c.user.id, c.l("id"), false);
      if (chat == null || !chat.isGroup()) throw new Fail(404, "no group");
      if (chat.members.add(c.user.id)) {
        chat.left.remove(c.user.id);
        chat.hidden.remove(c.user.id);
        add(chat, c.user.id, (byte) 9, null, 0, c.now);
      }
      return Tables.emptyRoot();
    });
    s.on("moderation.history", c -> {
      StandInServer.moder(c, 0);
      // chat_id: the peer, or a report on user_id (the reports tab's context): then its reporter
      long peer = c.l("chat_id");
      for (Model.Report r : s.reports) if (r.id == c.l("chat_id") && r.reported == c.l("user_id")) peer = r.reporter;
      Model.Chat chat = find(s, c.l("user_id"), peer, false);
      List<Model.Message> out = new ArrayList<>();
      if (chat != null) {
        for (int i = chat.messages.size() - 1; i >= 0 && out.size() < 100; i--) out.add(chat.messages.get(i));
      }
      return Tables.slotList(out, c.l("chat_id"));
    });
    s.on("report", c -> {
      Model.User reported = s.need(c.l("id"));
      Model.Report r = new Model.Report();
      r.id = s.nextReport++;
      r.reporter = c.user.id;
      r.reported = reported.id;
      r.time = c.now;
      if (c.l("message_id") != 0) {
        Model.Chat chat = find(s, c.user.id, reported.id, false);
        if (chat != null) {
          for (Model.Message m : chat.messages) {
            if (m.id == c.l("message_id")) {
              r.message = m;
              r.chatViewId = chat.idFor(c.user.id);
            }
          }
        }
      }
      s.reports.add(r);
      return Tables.emptyRoot();
    });
    s.on("blocks.list", c -> {
      boolean all = c.user.moder != null && !c.user.moder.removed && (c.user.moder.scope & 4) != 0;
      d.c1.a_2 b = Tables.builder();
      List<Integer> out = new ArrayList<>();
      for (int i = s.reports.size() - 1; i >= 0; i--) {
        Model.Report r = s.reports.get(i);
        if (all || r.reporter == c.user.id) out.add(Tables.report(b, r));
      }
      return Tables.vectorRoot(b, out);
    });
    s.on("items.list", c -> {
      // the comments of post id, oldest first
      d.c1.a_2 b = Tables.builder();
      List<Integer> out = new ArrayList<>();
      for (Model.Comment m : s.comments) if (m.postId == c.l("id")) out.add(Tables.comment(b, m));
      return Tables.vectorRoot(b, out);
    });
  }

  static byte[] page(StandInServer s, Call c, long from, long to, boolean newest) {
    Model.Chat chat = find(s, c.user.id, c.l("id"), false);
    List<Model.Message> out = new ArrayList<>();
    List<Model.Message> seen = chat == null ? out : visible(chat, c.user.id);
    for (int k = 0; k < seen.size() && out.size() < limit(c); k++) {
      Model.Message m = seen.get(newest ? seen.size() - 1 - k : k);
      if (m.id >= from && m.id <= to) out.add(m);
    }
    return Tables.slotList(out, c.l("id"));
  }

  static int limit(Call c) {
    int l = c.i("limit");
    return l <= 0 ? PAGE : Math.min(l, 200);
  }

  private static byte[] send(StandInServer s, Call c) {
    if (StandInServer.blocked(c.user, c.now)) throw new Fail(403, "blocked");
    long pid = c.l("pid");
    // a new one-to-one chat spends one post_create_chat credit; none left, none is made
    Model.Chat known = find(s, c.user.id, pid, false);
    boolean isNew = pid < 2000000000L && (known == null || known.messages.isEmpty());
    if (isNew && c.user.postCreateChat <= 0) throw new Fail(402, "no post_create_chat");
    Model.Chat chat = find(s, c.user.id, pid, true);
    if (chat == null || !chat.members.contains(c.user.id)) throw new Fail(404, "no chat " + pid);
    if (chat.closed) throw new Fail(403, "chat closed");
    long lid = c.l("lid");
    if (lid != 0) {
      for (Model.Message m : chat.messages) if (m.sender == c.user.id && m.lid == lid) return Tables.longRoot(m.id);
    }
    byte kind = (byte) (c.has("type") ? c.i("type") : 1);
    String url = null;
    if (kind == 5 || kind == 7 || kind == 8) {
      url = s.store(c, "m");
    } else if (kind != 1) {
      throw new Fail(400, "type " + kind);
    } else if (c.s("text") == null || c.s("text").trim().isEmpty()) {
      throw new Fail(400, "no text");
    }
    Model.Message m = add(chat, c.user.id, kind, c.s("text"), lid, c.now);
    if (isNew) c.user.postCreateChat--;
    m.url = url;
    m.flag = c.i("flag");
    m.writingDuration = c.i("writing_duration");
    m.duration = c.l("duration");
    m.width = c.i("width");
    m.height = c.i("height");
    chat.hidden.clear();
    push(s, chat, m);
    return Tables.longRoot(m.id);
  }

  // Pushes {chat_id, message_id} to each other member with a push token, on the server's push
  // thread (in order, not under the server's lock), as the push service delivers them.
  static void push(StandInServer s, Model.Chat chat, Model.Message m) {
    for (long member : chat.members) {
      Model.User u = s.users.get(member);
      if (member == m.sender || u == null || u.pushToken == null) continue;
      Map<String, String> data = new HashMap<>();
      data.put("chat_id", String.valueOf(chat.idFor(member)));
      data.put("message_id", String.valueOf(m.id));
      String token = u.pushToken;
      PUSHES.execute(() -> com.google.firebase.messaging.FirebaseMessagingService.deliver(token, data));
    }
  }

  static Model.Message add(Model.Chat chat, long sender, byte kind, String text, long lid, long now) {
    Model.Message m = new Model.Message();
    m.id = chat.lastId() + 1;
    m.sender = sender;
    m.kind = kind;
    m.text = text;
    m.lid = lid;
    m.date = now;
    chat.messages.add(m);
    chat.readUpTo.put(sender, m.id);
    return m;
  }

  // The chat the viewer calls id (a peer or a group); made on the first message when create.
  static Model.Chat find(StandInServer s, long viewer, long id, boolean create) {
    if (id >= 2000000000L) {
      for (Model.Chat c : s.chats) if (c.groupId == id) return c;
      return null;
    }
    for (Model.Chat c : s.chats) {
      if (!c.isGroup() && ((c.userA == viewer && c.userB == id) || (c.userB == viewer && c.userA == id))) return c;
    }
    if (!create || !s.users.containsKey(id) || !s.users.containsKey(viewer)) return null;
    Model.Chat c = new Model.Chat();
    c.userA = viewer;
    c.userB = id;
    c.members.add(viewer);
    c.members.add(id);
    s.chats.add(c);
    c.created = System.currentTimeMillis() / 1000L;
    return c;
  }

  static Model.Chat need(StandInServer s, Call c) {
    Model.Chat chat = find(s, c.user.id, c.l("id"), false);
    if (chat == null || !chat.members.contains(c.user.id)) throw new Fail(404, "no chat");
    return chat;
  }

  static List<Model.Message> visible(Model.Chat chat, long viewer) {
    if (!chat.members.contains(viewer)) return Collections.emptyList();
    long cleared = chat.clearedUpTo.getOrDefault(viewer, 0L);
    List<Model.Message> out = new ArrayList<>();
    for (Model.Message m : chat.messages) if (m.id > cleared) out.add(m);
    return out;
  }

  static boolean shown(Model.Chat chat, long viewer) {
    return chat.members.contains(viewer) && !chat.hidden.contains(viewer) && !chat.messages.isEmpty();
  }

  // A chat the peer started and the viewer has not answered yet.
  static boolean isRequest(Model.Chat chat, long viewer) {
    return !chat.isGroup() && !chat.closed && chat.userA != chat.userB && !chat.sentBy(viewer)
        && !chat.accepted.contains(viewer);
  }

  static int requestCount(StandInServer s, long viewer) {
    int n = 0;
    for (Model.Chat chat : s.chats) if (shown(chat, viewer) && isRequest(chat, viewer)) n++;
    return n;
  }

  static long lastDate(Model.Chat chat, long viewer) {
    Model.Message m = chat.last(viewer);
    return m != null ? m.date : chat.created;
  }

  static int record(StandInServer s, d.c1.a_2 b, Model.Chat chat, long viewer) {
    String title;
    String color = null;
    if (chat.isGroup()) {
      title = chat.name;
    } else {
      Model.User peer = s.users.get(chat.idFor(viewer));
      title = peer != null ? peer.name : null;
    }
    if (chat.isGroup() && !chat.members.isEmpty()) {
      Model.User first = s.users.get(chat.members.iterator().next());
      color = first != null ? first.color : null;
    }
    return Tables.record(b, chat, viewer, title, color);
  }
}
