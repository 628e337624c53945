// Stand-in for AndroidX Person (androidx.core.app.Person), under its obfuscated name b.e.b.n.
// Nested a_2 is its Builder: a = name, b = icon, c = key, d = important.
package b.e.b;

import android.app.Person;
import android.content.Context;

import androidx.core.graphics.drawable.IconCompat;

public class n {
    public final CharSequence a;
    public final IconCompat b;
    public final String c;
    public final boolean d;

    public n(a_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.d;
    }

    /** toAndroidPerson. */
    public Person toAndroidPerson() {
        Person.Builder builder = new Person.Builder()
                .setName(a)
                .setKey(c)
                .setImportant(d);
        if (b != null) {
            builder.setIcon(b.toIcon());
        }
        return builder.build();
    }

    public static class a_2 {
        public CharSequence a;
        public IconCompat b;
        public String c;
        public boolean d;

        public a_2() {
        }
    }
}
