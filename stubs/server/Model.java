// Stands in for the app's server (outside code): the in-memory records the stand-in server keeps.
// Plain holders; StandInServer guards them with its own lock.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {

  static final class User {
    long id;
    String login, code, secret, ref;
    byte sex = 3;
    int age, height, rating;
    String name, about, sticker, color, snapchat, instagram, telegram, tiktok, birthDate;
    boolean verified, profilePending;
    final List<Long> photos = new ArrayList<>();
    long lastSeen, createdAt;
    String link;
    boolean linkEnabled;
    String pushToken;
    // search filter (search.set / search.clear)
    boolean searchEnabled, searchVulgar;
    int searchSex, searchAgeMin, searchAgeMax;
    // the language (my_lang) and location (lat, lng) the user's app last sent with likes.cards
    String lang;
    double[] location;
    // counters of the session answer; a test's own call sets them, an order paid with tokens adds one
    int pinPost, secondChances, postCreateChat, highlighted, sendLike, tokens;
    boolean ads;
    String premiumSku;
    byte premiumState = 4;
    long premiumExpiration;
    final List<String> purchases = new ArrayList<>();
    // features bought with tokens ("verification", "avatar<id>"), sent among the session's tags
    final List<String> bought = new ArrayList<>();
    // moderation block
    long blockedUntil;
    String blockComment;
    // moderator record (null: not a moderator)
    Moder moder;
  }

  static final class Moder {
    long id, userId, owner;
    int scope;
    String comment;
    boolean removed;
  }

  static final class Photo {
    long id, owner;
    String url, thumb, preview;
    int type;
  }

  static final class Message {
    long id, sender, date, lid, duration;
    byte kind = 1;
    String text, url;
    int flag, width, height, writingDuration;
  }

  // A one-to-one chat (key: both user ids) or a group (id >= 2000000000).
  static final class Chat {
    long groupId;
    long userA, userB;
    String name;
    long created;
    boolean closed;
    final Set<Long> members = new HashSet<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Long, Long> readUpTo = new HashMap<>();
    final Map<Long, Long> clearedUpTo = new HashMap<>();
    final Map<Long, Integer> privacy = new HashMap<>();
    final Set<Long> hidden = new HashSet<>();
    // members who accepted the chat request (chats.read with read=1 while it was a request)
    final Set<Long> accepted = new HashSet<>();
    // users who left the group
    final Set<Long> left = new HashSet<>();
    final Map<Long, int[]> action = new HashMap<>();

    boolean isGroup() { return groupId != 0; }

    // The chat id as the user sees it: the peer for a one-to-one chat, else the group id.
    long idFor(long viewer) {
      if (isGroup()) return groupId;
      return viewer == userA ? userB : userA;
    }

    long lastId() { return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).id; }

    Message last(long viewer) {
      long cleared = clearedUpTo.getOrDefault(viewer, 0L);
      Message m = messages.isEmpty() ? null : messages.get(messages.size() - 1);
      return m != null && m.id > cleared ? m : null;
    }

    boolean sentBy(long user) {
      for (Message m : messages) if (m.sender == user && m.kind != 3) return true;
      return false;
    }
  }

  static final class Post implements Cloneable {
    long id, author, ownerId, createdAt, tagId;
    String text, tag;
    int kind, level;
    boolean isPublic, pinned, comments, rated, rejected;

    @Override
    protected Object clone() throws CloneNotSupportedException { return super.clone(); }
  }

  static final class Comment {
    long id, postId, author, replyTo, date;
    String text;
  }

  static final class Like {
    long from, to, mediaId, time;
    boolean like;
  }

  static final class Report {
    long id, reporter, reported, time;
    byte reason = 1;
    Message message;
    long chatViewId;
  }

  // A moderation log entry (read by the app as an Account table).
  static final class Log {
    long id, moder, user, target, time;
    byte type;
    String title, comment, photo;
    int oldScope, newScope, hours;
    Post before, after;
  }
}
