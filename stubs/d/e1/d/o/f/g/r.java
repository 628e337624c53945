// Stand-in for the crash reporting controller: d_5 holds the user metadata being edited, e is the
// background worker that applies it; the applied settings are kept in userId and keys.
package d.e1.d.o.f.g;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class r {
    public final r0 d_5 = new r0();
    public final i e = new i();

    public volatile String userId;
    public final Map<String, String> keys = new ConcurrentHashMap<>();
}
