// Stand-in for AndroidX AccessibilityViewCommand
// (androidx.core.view.accessibility.AccessibilityViewCommand), under its obfuscated name
// b.e.i.p.d_2. The app's implementation calls no member of it.
package b.e.i.p;

public interface d_2 {
}
