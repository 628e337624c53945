// Stand-in for AndroidX RemoteInput (androidx.core.app.RemoteInput), under its obfuscated name
// b.e.b.o: a = result key, b = label, c = choices, d = allow free-form input,
// e = edit-choices-before-sending, f = extras, g = allowed data types.
package b.e.b;

import android.app.RemoteInput;
import android.os.Bundle;

import java.util.Set;

public final class o {
    public final String a;
    public final CharSequence b;
    public final CharSequence[] c;
    public final boolean d;
    public final int e;
    public final Bundle f;
    public final Set<String> g;

    public o(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormTextInput,
             int editChoicesBeforeSending, Bundle extras, Set<String> allowedDataTypes) {
        this.a = resultKey;
        this.b = label;
        this.c = choices;
        this.d = allowFreeFormTextInput;
        this.e = editChoicesBeforeSending;
        this.f = extras;
        this.g = allowedDataTypes;
        if (editChoicesBeforeSending == 2 && !allowFreeFormTextInput) {
            throw new IllegalArgumentException(
                    "setEditChoicesBeforeSending requires setAllowFreeFormInput");
        }
    }

    /** The platform RemoteInput with the same settings. */
    RemoteInput toFramework() {
        RemoteInput.Builder builder = new RemoteInput.Builder(a)
                .setLabel(b)
                .setChoices(c)
                .setAllowFreeFormInput(d);
        if (f != null) {
            builder.addExtras(f);
        }
        if (g != null) {
            for (String type : g) {
                builder.setAllowDataType(type, true);
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            builder.setEditChoicesBeforeSending(e);
        }
        return builder.build();
    }
}
