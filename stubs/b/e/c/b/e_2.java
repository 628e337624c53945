// Stand-in for AndroidX ResourcesCompat (androidx.core.content.res.ResourcesCompat), under its
// obfuscated name b.e.c.b.e_2: a = getFont. Delegates to the real ResourcesCompat.
package b.e.c.b;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public class e_2 {
    /** getFont: the font resource's typeface; throws Resources.NotFoundException when missing. */
    public static Typeface a(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }
}
