// Stands in for the app's server (outside code): the moderator and admin methods of the
// stand-in server - moderators and their scope bits (1 rate posts, 2 edit posts, 4 block users,
// 8 manage moderators), blocks and reports, post review and edits, profile and photo review, and
// the moderation log.
package server;

import server.StandInServer.Call;
import server.StandInServer.Fail;

import java.util.ArrayList;
import java.util.List;

final class Admin {

  /**
   * The maximum number of entries one moders.logs answer holds.
   */
  static final int LOG_PAGE = 30;

  static void register(StandInServer s) {
    s.on("moders.me", c -> {
      Model.Moder m = StandInServer.moder(c, 0);
      d.c1.a_2 b = Tables.builder();
      return Tables.finish(b, Tables.moder(b, m));
    });
    s.on("moders.list", c -> {
      StandInServer.moder(c, 0);
      d.c1.a_2 b = Tables.builder();
      List<Integer> out = new ArrayList<>();
      for (Model.User u : s.users.values()) {
        if (u.moder != null && !u.moder.removed) out.add(Tables.moder(b, u.moder));
      }
      return Tables.vectorRoot(b, out);
    });
    s.on("moders.add", c -> {
      StandInServer.moder(c, 8);
      Model.User u = s.need(c.l("id"));
      // Re-adding a user keeps the existing record and its id, but the lines below reset scope to
      // 0 and owner to the caller. A moderator who is removed and then re-added therefore loses
      // every scope bit.
      if (u.moder == null) {
        u.moder = new Model.Moder();
        u.moder.id = s.nextModer++;
        u.moder.userId = u.id;
      }
      u.moder.removed = false;
      u.moder.owner = c.user.id;
      u.moder.scope = 0;
      u.moder.comment = c.s("comment");
      Model.Log l = s.log(c, (byte) 5);
      l.user = u.id;
      l.title = c.s("comment");
      d.c1.a_2 b = Tables.builder();
      return Tables.finish(b, Tables.moder(b, u.moder));
    });
    s.on("moders.remove", c -> {
      StandInServer.moder(c, 8);
      Model.User u = moderUser(s, c.l("id"));
      // This only flags the record. moders.list then skips it, and moderUser rejects it until
      // moders.add runs again.
      u.moder.removed = true;
      Model.Log l = s.log(c, (byte) 7);
      l.user = u.id;
      l.title = c.s("comment");
      return Tables.emptyRoot();
    });
    s.on("moders.scope", c -> {
      Model.Moder me = StandInServer.moder(c, 8);
      Model.User u = moderUser(s, c.l("user_id"));
      int scope = c.i("scope");
      // The bits that change must all lie within the caller's own scope. Example: the caller has 9
      // and the target has 1. Asking for 3 changes bit 2, which 9 lacks, so the answer is 403.
      // Asking for 0 changes only bit 1, which the caller holds, so it is allowed.
      if (((scope ^ u.moder.scope) & ~me.scope) != 0) throw new Fail(403, "scope beyond own");
      Model.Log l = s.log(c, (byte) 6);
      l.user = u.id;
      l.oldScope = u.moder.scope;
      l.newScope = scope;
      u.moder.scope = scope;
      return Tables.emptyRoot();
    });
    s.on("moders.logs", c -> {
      StandInServer.moder(c, 0);
      long user = c.l("user_id"), offset = c.l("offset");
      int type = c.i("type");
      d.c1.a_2 b = Tables.builder();
      List<Integer> out = new ArrayList<>();
      // Walks from the newest entry back and stops after LOG_PAGE matches. A user_id, type or
      // offset of 0 turns that filter off. A positive offset keeps only ids below it, so the
      // smallest id of one page, given as the next offset, returns the page after it.
      for (int i = s.logs.size() - 1; i >= 0 && out.size() < LOG_PAGE; i--) {
        Model.Log l = s.logs.get(i);
        if ((user != 0 && l.moder != user) || (type != 0 && l.type != type) || (offset > 0 && l.id >= offset)) continue;
        // name gives null when the entry has no post snapshot or the snapshot's author is unknown.
        out.add(Tables.log(b, l, name(s, l.before), name(s, l.after)));
      }
      return Tables.vectorRoot(b, out);
    });
    s.on("moderation.block", c -> {
      StandInServer.moder(c, 4);
      Model.User u = s.need(c.l("id"));
      int hours = c.i("hours");
      // hours * 3600L is computed as a long, so a large hours value cannot overflow int. Example:
      // 24 hours stores now + 86400. Zero or negative hours store 0.
      u.blockedUntil = hours > 0 ? c.now + hours * 3600L : 0L;
      u.blockComment = c.s("comment");
      Model.Log l = s.log(c, (byte) 8);
      l.target = u.id;
      l.hours = hours;
      l.comment = c.s("comment");
      return Tables.emptyRoot();
    });
    s.on("admin.feed", c -> {
      StandInServer.moder(c, 1);
      d.c1.a_2 b = Tables.builder();
      List<Integer> out = new ArrayList<>();
      // Lists only posts not yet rated, in the order of s.posts.
      for (Model.Post p : s.posts) if (!p.rated) out.add(Feed.post(s, b, p));
      return Tables.vectorRoot(b, out);
    });
    s.on("admin.rate", c -> {
      StandInServer.moder(c, 1);
      Model.Post p = Feed.byOwner(s, c.l("owner_id"));
      int rating = c.i("rating");
      // A missing post is answered with 404 before the rating is checked, so a bad rating on a
      // missing post still gives 404.
      if (p == null) throw new Fail(404, "no post");
      if (rating < 1 || rating > 3) throw new Fail(400, "rating");
      p.rated = true;
      p.rejected = rating == 1; // MenuActionListener: 1 reject, 2 approve, 3 approve as flirting
      p.level = rating;
      // A reject is logged with type 3, and either approval with type 4.
      Model.Log l = s.log(c, (byte) (p.rejected ? 3 : 4));
      l.after = copy(p);
      l.target = p.author;
      return Tables.longRoot(p.id); // the rated post's id
    });
    s.on("posts.update", c -> {
      StandInServer.moder(c, 2);
      Model.Post p = Feed.byOwner(s, c.l("owner_id"));
      String text = c.s("text");
      if (p == null) throw new Fail(404, "no post");
      // Text that is only whitespace counts as missing. Stored text is trimmed.
      if (text == null || text.trim().isEmpty()) throw new Fail(400, "no text");
      Model.Log l = s.log(c, (byte) 2);
      // The clones taken before and after the assignment give the log entry the old and the new
      // text.
      l.before = copy(p);
      p.text = text.trim();
      l.after = copy(p);
      l.target = p.author;
      return Tables.emptyRoot();
    });
    s.on("admin.profiles", c -> {
      StandInServer.moder(c, 1);
      d.c1.a_2 b = Tables.builder();
      List<Integer> out = new ArrayList<>();
      for (Model.User u : s.users.values()) {
        if (u.profilePending) out.add(Tables.card(b, u, Social.photosOf(s, u)));
      }
      return Tables.vectorRoot(b, out);
    });
    registerReview(s);
  }

  static void registerReview(StandInServer s) {
    s.on("admin.review", c -> {
      // approved 1 accepts the profile under review; 0 refuses it, dropping its about text
      StandInServer.moder(c, 1);
      Model.User u = s.need(c.l("user_id"));
      if (!u.profilePending) throw new Fail(404, "not under review");
      u.profilePending = false;
      // A refusal clears about and is logged with type 11. An acceptance only clears the pending
      // flag and writes no log entry.
      if (!c.b("approved")) {
        u.about = null;
        s.log(c, (byte) 11).target = u.id;
      }
      return Tables.emptyRoot();
    });
    s.on("admin.photo_delete", c -> {
      StandInServer.moder(c, 1);
      Model.User u = s.need(c.l("user_id"));
      Model.Photo p = s.photos.get(c.l("photo_id"));
      // A photo that belongs to another user gets the same 404 as a missing photo.
      if (p == null || p.owner != u.id) throw new Fail(404, "no photo");
      u.photos.remove(Long.valueOf(p.id));
      s.photos.remove(p.id);
      Model.Log l = s.log(c, (byte) 12);
      l.target = u.id;
      l.photo = p.url;
      return Tables.emptyRoot();
    });
    s.on("blocks.hide", c -> {
      // drops a report without action
      StandInServer.moder(c, 4);
      Model.Report r = null;
      // Keeps the last report with a matching id. c.l("id") is read again on each pass.
      for (Model.Report x : s.reports) if (x.id == c.l("id")) r = x;
      if (r == null) throw new Fail(404, "no report");
      s.reports.remove(r);
      s.log(c, (byte) 10).target = r.reported;
      return Tables.emptyRoot();
    });
  }

  static Model.User moderUser(StandInServer s, long id) {
    Model.User u = s.need(id);
    // A removed moderator gets the same 404 as a user who never was one.
    if (u.moder == null || u.moder.removed) throw new Fail(404, "not a moderator");
    return u;
  }

  static String name(StandInServer s, Model.Post p) {
    Model.User u = p == null ? null : s.users.get(p.author);
    return u == null ? null : u.name;
  }

  static Model.Post copy(Model.Post p) {
    try {
      return (Model.Post) p.clone();
    } catch (CloneNotSupportedException e) {
      // Wraps the checked exception so that callers need no handling of their own.
      throw new IllegalStateException(e);
    }
  }
}
