// Stand-in for AndroidX Fragment (androidx.fragment.app.Fragment), under its obfuscated name b.g.a.d_2.
// Lifecycle callbacks keep the obfuscated letters the app overrides; the small fragment manager
// in b.g.a.j drives them.
package b.g.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class d_2 {
    // Fragment states, as in the real library.
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    /** Current lifecycle state (mState). */
    int state = INITIALIZING;
    /** mView: the view returned by G (onCreateView), null before it and after onDestroyView. */
    public View a0;
    /** mUserVisibleHint. */
    boolean userVisibleHint = true;
    /** mContainer: the container the view was added to, null while the fragment has no view. */
    public ViewGroup container;
    int containerId;
    String tag;
    boolean added;
    boolean removing;

    /** mArguments: the bundle given to setArguments. */
    public Bundle arguments;
    /** mHost: the activity this fragment is attached to, null while detached. */
    public e_2 t_2;
    /** mFragmentManager. */
    j fragmentManager;
    /** Set by onViewCreated overrides in the app; kept as a plain flag. */
    public boolean D;
    /** mCalled: every lifecycle callback must set it (the base implementations do). */
    public boolean G;

    public d_2() {
    }

    /** setArguments. Not allowed once the manager holding the fragment has saved its state. */
    public void setArguments(Bundle args) {
        if (fragmentManager != null && fragmentManager.isStateSaved()) {
            throw new IllegalStateException("Fragment already added and state has been saved");
        }
        arguments = args;
    }

    /** getActivity: the host activity, or null when not attached. */
    public final e_2 e() {
        return t_2;
    }

    /** getContext. */
    public Context i() {
        return t_2;
    }

    /** isAdded: attached to an activity and added to its manager. */
    public final boolean z() {
        return t_2 != null && added;
    }

    /** getView: the fragment's root view. */
    public View w() {
        return a0;
    }

    /** setUserVisibleHint: a hint, used by pagers, whether the fragment is visible to the user. */
    public void i0(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
    }

    /** requireContext. */
    final Context requireContext() {
        Context context = i();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    /** getString: a string resource, through the context the fragment is attached to. */
    public final String getString(int resId) {
        return requireContext().getResources().getString(resId);
    }

    // ---- lifecycle callbacks (obfuscated names) ----

    /** onAttach(Context). */
    public void C(Context context) {
        G = true;
    }

    /** onCreate(Bundle). */
    public void F(Bundle savedInstanceState) {
        G = true;
    }

    /** onCreateView(LayoutInflater, ViewGroup, Bundle). */
    public View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onViewCreated(View, Bundle). */
    public void S(View view, Bundle savedInstanceState) {
    }

    /** onActivityCreated(Bundle). */
    public void B(Bundle savedInstanceState) {
        G = true;
    }

    /** onStart. */
    public void Q() {
        G = true;
    }

    /** onResume. */
    public void O() {
        G = true;
    }

    /** onPause. */
    public void M() {
        G = true;
    }

    /** onStop. */
    public void R() {
        G = true;
    }

    /** onDestroyView. */
    public void I() {
        G = true;
    }

    /** onDestroy. */
    public void H() {
        G = true;
    }

    /** onDetach. */
    public void J() {
        G = true;
    }

    /**
     * startActivityForResult: started through the host activity, which remembers this fragment
     * and hands the answer back to onActivityResult with the same request code.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (t_2 == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        t_2.startActivityFromFragment(this, intent, requestCode);
    }

    /** onActivityResult(int, int, Intent): the answer to startActivityForResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** onRequestPermissionsResult(int, String[], int[]). */
    public void N(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getSimpleName());
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append('}');
        if (containerId != 0) {
            sb.append(" id=0x").append(Integer.toHexString(containerId));
        }
        if (tag != null) {
            sb.append(' ').append(tag);
        }
        return sb.toString();
    }
}
