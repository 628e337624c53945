/*
 * Carries a chosen place between screens as a Parcelable, and compares places by value.
 */
package app.chat.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A place chosen in the search filters: its title and coordinates. Places compare by value, so a
 * place found again matches the one already chosen.
 */
public class Location2 implements Parcelable {
    public final String title;
    public final double lat;
    public final double lng;

    public Location2(double lat, double lng, String title) {
        this.lat = lat;
        this.lng = lng;
        this.title = title;
    }

    /**
     * Reads title, lat, lng in the same order writeToParcel writes them, so changing one order
     * without the other scrambles the place.
     */
    protected Location2(Parcel in) {
        title = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Location2)) return false;
        Location2 other = (Location2) o;
        // Matches only exactly equal coordinates and title; a null title equals only another null
        // title.
        return lat == other.lat && lng == other.lng && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal places hash alike.
        return Objects.hash(title, lat, lng);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        // The place holds no file descriptors, so no content flags.
        return 0;
    }

    /**
     * Parcel uses this to rebuild places and arrays of them.
     */
    public static final Parcelable.Creator<Location2> CREATOR = new Parcelable.Creator<Location2>() {
        @Override
        public Location2 createFromParcel(Parcel in) {
            return new Location2(in);
        }

        @Override
        public Location2[] newArray(int size) {
            return new Location2[size];
        }
    };
}
