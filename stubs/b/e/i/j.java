// Stand-in for AndroidX ViewCompat (androidx.core.view.ViewCompat), under its obfuscated name
// b.e.i.j: a = sNextGeneratedId, the counter ViewCompat uses for generated view ids.
package b.e.i;

import java.util.concurrent.atomic.AtomicInteger;

public class j {
    public static final AtomicInteger a = new AtomicInteger(1);
}
