package app.chat.items;

/**
 * A user's presence: online now, or the time (seconds) the user was last seen.
 */
public class Marker {
    public final long id;
    public final long time;
    public final boolean active;

    public Marker(long id, long time, boolean active) {
        this.id = id;
        this.time = time;
        this.active = active;
    }
}
