// Stand-in for AndroidX ContextCompat (androidx.core.content.ContextCompat), under its obfuscated
// name b.e.c.a_2: a = checkSelfPermission. Delegates to the real ContextCompat.
package b.e.c;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 {
    /** checkSelfPermission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
