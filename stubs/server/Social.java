// Stands in for the app's server (outside code): accounts and sessions, profiles and photos,
// avatars, uploads, posts and comments, likes and matches, search, tokens, links, and the
// moderation and admin methods of the stand-in server.
package server;

import server.StandInServer.Call;
import server.StandInServer.Fail;

import java.util.ArrayList;
import java.util.List;

final class Social {

  static void register(StandInServer s) {
    // ---- accounts ----
    s.on("auth", c -> {
      String login = c.s("name");
      String code = c.s("code");
      if (login == null || login.trim().isEmpty() || code == null || code.isEmpty()) {
        throw new Fail(400, "name and code needed");
      }
      login = login.trim();
      for (Model.User u : s.users.values()) {
        if (login.equalsIgnoreCase(u.login)) {
          if (!code.equals(u.code)) throw new Fail(403, "wrong code");
          return Tables.stringRoot(u.id + "." + u.secret);
        }
      }
      Model.User u = new Model.User();
      u.id = s.nextUser++;
      u.login = login;
      u.code = code;
      // the sign-up's name and sticker code are the new profile's name and avatar
      if (u.name == null) u.name = login;
      if (u.sticker == null) u.sticker = code;
      u.sex = (byte) c.i("sex");
      u.age = c.i("age");
      u.ref = c.s("ref");
      u.secret = s.newSecret();
      u.createdAt = u.lastSeen = c.now;
      s.users.put(u.id, u);
      s.byToken.put(u.id + "." + u.secret, u);
      return Tables.stringRoot(u.id + "." + u.secret);
    });
    s.on("session", c -> session(s, c));
    s.on("purchases", c -> {
      // the purchase tokens are kept; nothing is granted for them here
      String list = c.s("purchases");
      if (list != null) {
        for (String p : list.split(",")) if (!p.trim().isEmpty()) c.user.purchases.add(p.trim());
      }
      return session(s, c);
    });
    s.on("selfie", c -> {
      String hash = c.s("hash");
      if (hash == null || hash.isEmpty()) throw new Fail(400, "no hash");
      if (hash.startsWith("#")) c.user.color = hash;
      else c.user.sticker = hash;
      return Tables.emptyRoot();
    });
    s.on("name", c -> {
      String name = c.s("name");
      if (name == null || name.trim().isEmpty()) throw new Fail(400, "no name");
      c.user.name = name.trim();
      return Tables.emptyRoot();
    });
    s.on("push.token", c -> {
      c.user.pushToken = c.s("token");
      return Tables.emptyRoot();
    });
    s.on("tokens.send", c -> {
      Model.User to = s.need(c.l("id"));
      int amount = c.i("amount");
      if (amount <= 0 || to.id == c.user.id) throw new Fail(400, "amount");
      if (c.user.tokens < amount) throw new Fail(402, "not enough tokens");
      c.user.tokens -= amount;
      to.tokens += amount;
      return Tables.emptyRoot();
    });
    s.on("pins.buy", c -> {
      // pin posts are bought with the user's tokens, one token a pin
      int count = c.i("count");
      if (count <= 0) throw new Fail(400, "count");
      if (c.user.tokens < count) throw new Fail(402, "not enough tokens");
      c.user.tokens -= count;
      c.user.pinPost += count;
      return Tables.emptyRoot();
    });
    // an item paid for with the user's tokens: refused when they fall short, else granted
    s.on("order.price", c -> Tables.intRoot(price(c.s("item"))));
    s.on("order", c -> {
      String item = c.s("item");
      int price = price(item);
      if (c.user.tokens < price) throw new Fail(402, "not enough tokens");
      c.user.tokens -= price;
      if (item.equals("new_chat")) c.user.postCreateChat++;
      else if (item.equals("second_chances")) c.user.secondChances++;
      else if (item.equals("like")) c.user.sendLike++;
      else if (item.equals("pin_post")) c.user.pinPost++;
      else if (!c.user.bought.contains(item)) c.user.bought.add(item);
      return session(s, c);
    });

    // ---- files and photos ----
    // s=1: the sign-up's face photo, answered with a sticker code (Faces), not stored
    s.on("upload", c -> Tables.stringRoot(c.b("s") ? Faces.stickerCode(c.body, c.b("woman")) : s.store(c, "u")));
    s.on("photos.upload", c -> {
      Model.Photo p = new Model.Photo();
      p.id = s.nextPhoto++;
      p.owner = c.user.id;
      p.url = p.thumb = s.store(c, "p");
      p.type = c.i("type");
      s.photos.put(p.id, p);
      d.c1.a_2 b = Tables.builder();
      return Tables.finish(b, Tables.photo(b, p));
    });
    s.on("users.photos", c -> {
      Model.User u = s.need(c.l("id"));
      d.c1.a_2 b = Tables.builder();
      List<Integer> ps = new ArrayList<>();
      for (Model.Photo p : photosOf(s, u)) ps.add(Tables.photo(b, p));
      int v = Tables.tableVector(b, ps);
      b.startTable(2);
      b.addLong(0, u.id, 0L);
      b.addOffset(1, v, 0);
      return Tables.finish(b, b.endTable());
    });

    // ---- profiles and users ----
    s.on("profile.get", c -> {
      Model.User u = s.need(c.l("id"));
      d.c1.a_2 b = Tables.builder();
      return Tables.finish(b, Tables.card(b, u, photosOf(s, u)));
    });
    s.on("profile.me", c -> Tables.profileInfo(c.user, photosOf(s, c.user)));
    s.on("profile.save", c -> {
      Model.User u = c.user;
      if (c.has("name") && c.s("name") != null && !c.s("name").trim().isEmpty()) u.name = c.s("name").trim();
      if (c.has("description")) u.about = c.s("description");
      if (c.has("height")) u.height = c.i("height");
      if (c.has("snapchat")) u.snapchat = c.s("snapchat");
      if (c.has("instagram")) u.instagram = c.s("instagram");
      if (c.has("telegram")) u.telegram = c.s("telegram");
      if (c.has("tiktok")) u.tiktok = c.s("tiktok");
      if (c.has("verified")) u.verified = c.b("verified");
      if (c.has("birth_date")) {
        u.birthDate = c.s("birth_date");
        u.age = ageOf(u.birthDate, u.age);
      }
      if (c.has("photos")) {
        List<Long> ids = new ArrayList<>();
        for (long id : c.ids("photos")) {
          Model.Photo p = s.photos.get(id);
          if (p == null || p.owner != u.id) throw new Fail(400, "photo " + id);
          ids.add(id);
        }
        // the app sends its grid's ids last first; they are kept in grid order
        java.util.Collections.reverse(ids);
        u.photos.clear();
        u.photos.addAll(ids);
      }
      u.profilePending = true;
      return Tables.profileInfo(u, photosOf(s, u));
    });
    s.on("users.get", c -> {
      d.c1.a_2 b = Tables.builder();
      List<Integer> out = new ArrayList<>();
      for (long id : c.ids("ids")) {
        Model.User u = s.users.get(id);
        if (u != null) out.add(Tables.user(b, u, StandInServer.online(u, c.now), StandInServer.blocked(u, c.now)));
      }
      return Tables.vectorRoot(b, out);
    });
    s.on("users.online", c -> {
      d.c1.a_2 b = Tables.builder();
      List<Integer> out = new ArrayList<>();
      for (long id : c.ids("ids")) {
        Model.User u = s.users.get(id);
        if (u == null) continue;
        b.startTable(3);
        b.addLong(0, u.id, 0L);
        b.addLong(1, u.lastSeen, 0L);
        b.addBoolean(2, StandInServer.online(u, c.now), false);
        out.add(b.endTable());
      }
      return Tables.vectorRoot(b, out);
    });

    // ---- public link ----
    s.on("link.get", c -> {
      d.c1.a_2 b = Tables.builder();
      int n = Tables.str(b, c.user.link);
      b.startTable(2);
      b.addOffset(0, n, 0);
      b.addBoolean(1, c.user.linkEnabled, false);
      return Tables.finish(b, b.endTable());
    });
    s.on("link.check", c -> Tables.boolRoot(linkFree(s, c.user, c.s("name"))));
    s.on("link.set", c -> {
      String name = c.s("name");
      if (name != null && !name.isEmpty() && !linkFree(s, c.user, name)) throw new Fail(409, "taken");
      c.user.link = name == null || name.isEmpty() ? null : name;
      c.user.linkEnabled = c.b("enabled");
      return Tables.emptyRoot();
    });
    s.on("links.resolve", c -> {
      String link = c.s("link");
      for (Model.User u : s.users.values()) {
        if (u.linkEnabled && u.link != null && u.link.equalsIgnoreCase(link)) return Tables.longRoot(u.id);
      }
      return Tables.emptyRoot();
    });

    // ---- search ----
    s.on("search.set", c -> {
      c.user.searchSex = c.i("sex");
      c.user.searchAgeMin = c.i("age_min");
      c.user.searchAgeMax = c.i("age_max");
      c.user.searchVulgar = c.b("vulgar");
      c.user.searchEnabled = true;
      return Tables.emptyRoot();
    });
    s.on("search.clear", c -> {
      c.user.searchEnabled = false;
      c.user.searchSex = c.user.searchAgeMin = c.user.searchAgeMax = 0;
      c.user.searchVulgar = false;
      return Tables.emptyRoot();
    });
    s.on("search.count", c -> Tables.intRoot(matching(s, c.user, c.i("sex"), c.i("age_min"), c.i("age_max")).size()));
    s.on("stats", c -> {
      // Counter: 0 users matching the stored search, 1 users in all, 2 users online,
      // 3 chat requests waiting, 4 the matching users as chat records
      Model.User me = c.user;
      List<Model.User> found = me.searchEnabled
          ? matching(s, me, me.searchSex, me.searchAgeMin, me.searchAgeMax) : new ArrayList<>();
      int online = 0;
      for (Model.User u : s.users.values()) if (StandInServer.online(u, c.now)) online++;
      d.c1.a_2 b = Tables.builder();
      List<Integer> recs = new ArrayList<>();
      for (Model.User u : found) {
        Model.Chat chat = Chats.find(s, me.id, u.id, false);
        recs.add(chat != null ? Chats.record(s, b, chat, me.id) : Tables.bareRecord(b, u.id, u.name));
      }
      int v = Tables.tableVector(b, recs);
      b.startTable(5);
      b.addInt(0, found.size(), 0);
      b.addInt(1, s.users.size(), 0);
      b.addInt(2, online, 0);
      b.addInt(3, Chats.requestCount(s, me.id), 0);
      b.addOffset(4, v, 0);
      return Tables.finish(b, b.endTable());
    });

    // ---- configuration held by the server ----
    s.on("safety.words", c -> {
      d.c1.a_2 b = Tables.builder();
      int k = Tables.stringVector(b, s.keywords), w = Tables.stringVector(b, s.blockedWords);
      b.startTable(2);
      b.addOffset(0, k, 0);
      b.addOffset(1, w, 0);
      return Tables.finish(b, b.endTable());
    });
    s.on("links", c -> {
      // SocialLinks: 0 the base url the app's links are made on
      d.c1.a_2 b = Tables.builder();
      int base = b.createString(c.base);
      b.startTable(1);
      b.addOffset(0, base, 0);
      return Tables.finish(b, b.endTable());
    });
    s.on("rules", c -> Tables.stringRoot(s.rules));

    Feed.register(s);
    Admin.register(s);
  }

  static byte[] session(StandInServer s, Call c) {
    String tags = s.tags;
    for (String item : c.user.bought) tags = tags.isEmpty() ? item : tags + "," + item;
    return Tables.envelope(c.user, StandInServer.blocked(c.user, c.now), Chats.requestCount(s, c.user.id), tags);
  }

  // An item's price in tokens (items the app orders: counters, verification, avatar poses).
  static int price(String item) {
    if (item == null) throw new Fail(400, "no item");
    switch (item) {
      case "new_chat": case "second_chances": return 10;
      case "like": return 5;
      case "pin_post": return 1;
      case "verification": return 20;
      default:
        if (item.matches("avatar\\d+")) return 15;
        throw new Fail(404, "no item " + item);
    }
  }

  // The day of a DD/MM/YYYY birth date; a RuntimeException when it can't be read.
  static java.time.LocalDate born(String birthDate) {
    return java.time.LocalDate.parse(birthDate.trim(), java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
  }

  // The age in whole years of a DD/MM/YYYY birth date, today; keep when the date can't be read.
  static int ageOf(String birthDate, int keep) {
    try {
      java.time.LocalDate born = born(birthDate);
      int age = java.time.Period.between(born, java.time.LocalDate.now()).getYears();
      return age >= 0 ? age : keep;
    } catch (RuntimeException e) {
      return keep;
    }
  }

  static List<Model.Photo> photosOf(StandInServer s, Model.User u) {
    List<Model.Photo> out = new ArrayList<>();
    for (long id : u.photos) {
      Model.Photo p = s.photos.get(id);
      if (p != null) out.add(p);
    }
    return out;
  }

  static boolean linkFree(StandInServer s, Model.User me, String name) {
    if (name == null || !name.matches("[A-Za-z0-9_.]{3,32}")) return false;
    for (Model.User u : s.users.values()) {
      if (u != me && u.link != null && u.link.equalsIgnoreCase(name)) return false;
    }
    return true;
  }

  // Other users of sex (0: any) and age in [min, max] (0: open), not blocked.
  static List<Model.User> matching(StandInServer s, Model.User me, int sex, int min, int max) {
    List<Model.User> out = new ArrayList<>();
    long now = System.currentTimeMillis() / 1000L;
    for (Model.User u : s.users.values()) {
      if (u == me || StandInServer.blocked(u, now)) continue;
      if (sex != 0 && u.sex != sex) continue;
      if (min > 0 && u.age < min) continue;
      if (max > 0 && u.age > max) continue;
      out.add(u);
    }
    return out;
  }
}
