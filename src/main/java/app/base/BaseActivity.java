package app.base;

/**
 * The base of the app's activity (StartActivity): a fragment activity, so its screens run as
 * fragments of the fragment library (b.g.a). StartActivity brings its own behaviour; DisplayUtils
 * takes any activity of this kind to adjust its window.
 */
public class BaseActivity extends b.g.a.e_2 {
}
