// Stand-in for Play Core's internal logger: b(priority, format, args) logs through android.util.Log.
package d.e1.b.c.a.e;

import android.util.Log;

import java.util.IllegalFormatException;

public class f_2 {
    private final String tag;

    public f_2(String tag) {
        this.tag = tag;
    }

    public int b(int priority, String format, Object[] args) {
        String message;
        try {
            message = args == null || args.length == 0 ? format : String.format(format, args);
        } catch (IllegalFormatException e) {
            message = format;
        }
        return Log.println(priority, tag, message);
    }
}
