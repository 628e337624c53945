// Stand-in for AndroidX DefaultItemAnimator (androidx.recyclerview.widget.DefaultItemAnimator),
// under its obfuscated name b.l.b.m.
package b.l.b;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class m extends DefaultItemAnimator {
}
