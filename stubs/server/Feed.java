// Stands in for the app's server (outside code): posts and comments, likes and matches of the
// stand-in server.
package server;

import server.StandInServer.Call;
import server.StandInServer.Fail;

import java.util.ArrayList;
import java.util.List;

final class Feed {

  static final int LIKES_PAGE = 15;
  static final int FEED_PAGE = 20;
  // how near (km) a user must be to a place of the deck filter when no radius is sent
  static final double PLACE_KM = 50;
  // the day of each month (January first) on which the next zodiac sign starts, as the app's
  // birthday field has it
  static final int[] SIGN_DAY = {20, 18, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};

  static void register(StandInServer s) {
    s.on("posts.create", c -> {
      if (StandInServer.blocked(c.user, c.now)) throw new Fail(403, "blocked");
      String text = c.s("text");
      if (text == null || text.trim().isEmpty()) throw new Fail(400, "no text");
      boolean pinned = c.b("pinned");
      // A user has one post: posting again (the editor's save) rewrites it in place, keeping its
      // id and comments, and sends it to moderation again.
      Model.Post p = null;
      for (Model.Post o : s.posts) if (o.author == c.user.id) p = o;
      if (pinned && (p == null || !p.pinned)) {
        if (c.user.pinPost <= 0) throw new Fail(402, "no pin posts");
        c.user.pinPost--;
      }
      if (p != null) {
        s.posts.remove(p);
      } else {
        p = new Model.Post();
        p.id = s.nextPost++;
      }
      p.rated = p.rejected = false;
      p.level = 0;
      p.author = c.user.id;
      p.text = text.trim();
      p.tag = c.s("tag");
      p.ownerId = c.l("owner_id");
      p.kind = c.i("kind");
      p.isPublic = c.b("public");
      p.pinned = pinned;
      p.comments = c.b("comments");
      p.createdAt = c.now;
      s.posts.add(p);
      return Tables.longRoot(p.id);
    });
    s.on("posts.user", c -> {
      long id = c.l("id");
      d.c1.a_2 b = Tables.builder();
      List<Integer> out = new ArrayList<>();
      // the feed comes a page at a time, newest first; "after" names (by owner id) the post the
      // page follows
      Model.Post after = c.l("after") != 0 ? byOwner(s, c.l("after")) : null;
      int i = s.posts.size() - 1;
      if (after != null) i = s.posts.indexOf(after) - 1;
      else if (c.l("after") != 0) i = -1;
      // the first page also carries the older pinned posts, which the app lists on top
      boolean first = id == 0 && c.l("after") == 0;
      for (; i >= 0 && (id != 0 || out.size() < FEED_PAGE || first); i--) {
        Model.Post p = s.posts.get(i);
        if (id == 0 && out.size() >= FEED_PAGE && !p.pinned) continue;
        boolean own = p.author == c.user.id;
        if (id != 0 && p.author != id) continue;
        if (!own && p.rejected) continue;
        // the feed's filter: authors of one sex only (1 men, 2 women)
        Model.User author = s.users.get(p.author);
        if (id == 0 && c.i("sex") != 0 && (author == null || author.sex != c.i("sex"))) continue;
        out.add(post(s, b, p));
      }
      return Tables.vectorRoot(b, out);
    });
    s.on("posts.reset", c -> {
      for (int i = s.posts.size() - 1; i >= 0; i--) {
        Model.Post p = s.posts.get(i);
        if (p.author == c.user.id) {
          s.posts.remove(i);
          s.comments.removeIf(m -> m.postId == p.id);
          break;
        }
      }
      return Tables.emptyRoot();
    });
    s.on("users.lookup", c -> {
      // a comment on post id: text "name", replying to comment "time" (0: none)
      if (StandInServer.blocked(c.user, c.now)) throw new Fail(403, "blocked");
      Model.Post p = findPost(s, c.l("id"));
      String text = c.s("name");
      if (p == null || !p.comments || text == null || text.trim().isEmpty()) return Tables.emptyRoot();
      Model.Comment m = new Model.Comment();
      m.id = s.nextComment++;
      m.postId = p.id;
      m.author = c.user.id;
      m.text = text.trim();
      m.replyTo = c.l("time");
      m.date = c.now;
      s.comments.add(m);
      return Tables.longRoot(m.id);
    });
    s.on("comments.delete", c -> {
      Model.Comment m = findComment(s, c.l("id"));
      if (m == null) m = findComment(s, c.l("user_id"));
      if (m == null) throw new Fail(404, "no comment");
      Model.Post p = findPost(s, m.postId);
      boolean mod = c.user.moder != null && !c.user.moder.removed && (c.user.moder.scope & 1) != 0;
      if (m.author != c.user.id && (p == null || p.author != c.user.id) && !mod) throw new Fail(403, "not allowed");
      s.comments.remove(m);
      return Tables.emptyRoot();
    });
    s.on("likes.choice", c -> {
      Model.User to = s.need(c.l("id"));
      if (to.id == c.user.id) throw new Fail(400, "self");
      // a like needs a like left and own photos, and spends one
      if (c.b("like") && (c.user.sendLike <= 0 || c.user.photos.isEmpty())) throw new Fail(403, "no likes left");
      if (c.b("like")) c.user.sendLike--;
      s.likes.removeIf(l -> l.from == c.user.id && l.to == to.id);
      Model.Like l = new Model.Like();
      l.from = c.user.id;
      l.to = to.id;
      l.mediaId = c.l("media_id");
      l.like = c.b("like");
      l.time = c.now;
      s.likes.add(l);
      if (l.like && liked(s, to.id, c.user.id)) {
        // a match: the two get a chat, accepted by both; the answer is the match Entry
        Model.Chat chat = Chats.find(s, c.user.id, to.id, true);
        if (chat != null && chat.messages.isEmpty()) Chats.add(chat, c.user.id, (byte) 3, null, 0, c.now);
        if (chat != null) {
          chat.accepted.add(c.user.id);
          chat.accepted.add(to.id);
        }
        d.c1.a_2 b = Tables.builder();
        return Tables.finish(b, match(s, b, c.user.id, to, l.time));
      }
      return Tables.emptyRoot();
    });
    s.on("likes.list", c -> matches(s, c));
    s.on("likes.all", c -> likes(s, c));
    s.on("likes.cards", c -> {
      // the deck: a page (offset, count) of other users not yet liked or passed, within the
      // deck filters sent (sex 1 men, 2 women, other: any; min_age, max_age; zodiacs: signs of
      // the birth date; lang: the my_lang of the user's own app, kept while it has sent none;
      // places and, with neighbors, the own location: users within radius km of one of them, or
      // PLACE_KM (50 km) when no radius comes); a RecordList whose field 0 is a vector of Request
      // cards. The sender's my_lang and location are kept as its own.
      Model.User me = c.user;
      if (c.has("my_lang")) me.lang = c.s("my_lang");
      if (c.has("location")) me.location = points(c.s("location")).get(0);
      int sex = c.i("sex") == 1 || c.i("sex") == 2 ? c.i("sex") : 0;
      List<Model.User> all = Social.matching(s, me, sex, c.i("min_age"), c.i("max_age"));
      all.removeIf(u -> chose(s, me.id, u.id));
      List<Long> zodiacs = c.ids("zodiacs");
      List<String> langs = new ArrayList<>();
      for (String l : c.has("lang") ? c.s("lang").replaceAll("[\\[\\]\" ]", "").split(",") : new String[0]) langs.add(l);
      List<double[]> near = points(c.s("places"));
      if (c.b("neighbors") && me.location != null) near.add(me.location);
      double km = c.has("radius") ? c.l("radius") : PLACE_KM;
      all.removeIf(u -> !zodiacs.isEmpty() && !zodiacs.contains((long) sign(u.birthDate))
          || !langs.isEmpty() && u.lang != null && !langs.contains(u.lang)
          || !near.isEmpty() && (u.location == null || near.stream().noneMatch(p -> distance(p, u.location) <= km)));
      int from = Math.max(0, Math.min(c.i("offset"), all.size()));
      int to = Math.min(all.size(), from + Math.max(0, c.i("count")));
      d.c1.a_2 b = Tables.builder();
      List<Integer> out = new ArrayList<>();
      for (Model.User u : all.subList(from, to)) out.add(Tables.card(b, u, Social.photosOf(s, u)));
      return Tables.vectorRoot(b, out);
    });
  }

  static int post(StandInServer s, d.c1.a_2 b, Model.Post p) {
    Model.User a = s.users.get(p.author);
    int replies = 0;
    for (Model.Comment m : s.comments) if (m.postId == p.id) replies++;
    return Tables.post(b, p, a != null ? a.name : null, replies);
  }

  static Model.Post findPost(StandInServer s, long id) {
    for (Model.Post p : s.posts) if (p.id == id) return p;
    return null;
  }

  // The post a moderator names by owner_id: the author's local id, or else the post id.
  static Model.Post byOwner(StandInServer s, long ownerId) {
    for (Model.Post p : s.posts) if (p.ownerId == ownerId && ownerId != 0) return p;
    return findPost(s, ownerId);
  }

  static Model.Comment findComment(StandInServer s, long id) {
    for (Model.Comment m : s.comments) if (m.id == id) return m;
    return null;
  }

  // The zodiac sign of a DD/MM/YYYY birth date in the app's order (0 Capricorn, 1 Aquarius, ...
  // 11 Sagittarius); -1 when there is none.
  static int sign(String birthDate) {
    try {
      java.time.LocalDate born = Social.born(birthDate);
      int m = born.getMonthValue();
      return (born.getDayOfMonth() >= SIGN_DAY[m - 1] ? m : m - 1) % 12;
    } catch (RuntimeException e) {
      return -1;
    }
  }

  // The {lat, lng} points of a JSON object or array of objects as the app sends them.
  static List<double[]> points(String json) {
    List<double[]> out = new ArrayList<>();
    if (json == null) return out;
    try {
      org.json.JSONArray a = json.startsWith("[") ? new org.json.JSONArray(json) : new org.json.JSONArray().put(new org.json.JSONObject(json));
      for (int i = 0; i < a.length(); i++) out.add(new double[] {a.getJSONObject(i).getDouble("lat"), a.getJSONObject(i).getDouble("lng")});
    } catch (org.json.JSONException e) {
      throw new Fail(400, json);
    }
    return out;
  }

  // The great-circle distance in km between two {lat, lng} points.
  static double distance(double[] a, double[] b) {
    double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
    double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
    return 2 * 6371 * Math.asin(Math.sqrt(h));
  }

  static boolean liked(StandInServer s, long from, long to) {
    for (Model.Like l : s.likes) if (l.from == from && l.to == to && l.like) return true;
    return false;
  }

  static boolean chose(StandInServer s, long from, long to) {
    for (Model.Like l : s.likes) if (l.from == from && l.to == to) return true;
    return false;
  }

  // A match as viewer sees it: an Entry of the peer with their chat record.
  static int match(StandInServer s, d.c1.a_2 b, long viewer, Model.User peer, long time) {
    Model.Chat chat = Chats.find(s, viewer, peer.id, false);
    int record = chat != null ? Chats.record(s, b, chat, viewer) : Tables.bareRecord(b, peer.id, peer.name);
    Model.Like l = new Model.Like();
    l.from = peer.id;
    l.time = time;
    return Tables.like(b, l, peer, record);
  }

  // likes.list: EntryTable 0 the matches (newest first, paged) with their chat records, 1 the
  // count of likes the user got and has not answered, 2 those likers' previews.
  private static byte[] matches(StandInServer s, Call c) {
    List<Model.Like> mutual = new ArrayList<>();
    List<String> previews = new ArrayList<>();
    int pending = 0;
    for (Model.Like l : s.likes) {
      if (l.to != c.user.id || !l.like || !s.users.containsKey(l.from)) continue;
      if (liked(s, c.user.id, l.from)) {
        Model.Like m = new Model.Like();
        m.from = l.from;
        for (Model.Like o : s.likes) if (o.from == c.user.id && o.to == l.from) m.time = Math.max(l.time, o.time);
        mutual.add(m);
      } else if (!chose(s, c.user.id, l.from)) {
        pending++;
        for (Model.Photo p : Social.photosOf(s, s.users.get(l.from))) {
          if (p.preview != null && !p.preview.isEmpty()) {
            previews.add(p.preview);
            break;
          }
        }
      }
    }
    mutual.sort((x, y) -> Long.compare(y.time, x.time));
    d.c1.a_2 b = Tables.builder();
    List<Integer> entries = new ArrayList<>();
    for (Model.Like m : mutual) {
      if (m.from == c.l("exclude")) continue;
      if (c.l("before") > 0 && m.time > c.l("before")) continue;
      if (entries.size() >= LIKES_PAGE) break;
      entries.add(match(s, b, c.user.id, s.users.get(m.from), m.time));
    }
    int v = Tables.tableVector(b, entries);
    int pv = Tables.stringVector(b, previews);
    b.startTable(3);
    b.addOffset(0, v, 0);
    b.addInt(1, pending, 0);
    b.addOffset(2, pv, 0);
    return Tables.finish(b, b.endTable());
  }

  // The likes the user got and has not answered: EntryTable 0 entries, 1 count, 2 previews.
  private static byte[] likes(StandInServer s, Call c) {
    List<Model.Like> pending = new ArrayList<>();
    for (Model.Like l : s.likes) {
      if (l.to == c.user.id && l.like && !chose(s, c.user.id, l.from) && s.users.containsKey(l.from)) pending.add(l);
    }
    pending.sort((x, y) -> Long.compare(y.time, x.time));
    d.c1.a_2 b = Tables.builder();
    List<Integer> entries = new ArrayList<>();
    List<String> previews = new ArrayList<>();
    for (Model.Like l : pending) {
      Model.User from = s.users.get(l.from);
      Model.Chat chat = Chats.find(s, c.user.id, l.from, false);
      int record = chat != null ? Chats.record(s, b, chat, c.user.id) : Tables.bareRecord(b, from.id, from.name);
      entries.add(Tables.like(b, l, from, record));
      for (Model.Photo p : Social.photosOf(s, from)) {
        if (p.preview != null && !p.preview.isEmpty()) {
          previews.add(p.preview);
          break;
        }
      }
    }
    int v = Tables.tableVector(b, entries);
    int pv = Tables.stringVector(b, previews);
    b.startTable(3);
    b.addOffset(0, v, 0);
    b.addInt(1, pending.size(), 0);
    b.addOffset(2, pv, 0);
    return Tables.finish(b, b.endTable());
  }
}
