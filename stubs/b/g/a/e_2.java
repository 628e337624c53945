// Stand-in for AndroidX FragmentActivity (androidx.fragment.app.FragmentActivity), under its
// obfuscated name b.g.a.e_2. Holds the fragment manager b.g.a.j that g() returns and drives its
// fragments from the activity lifecycle; routes permission and activity results back to the
// fragment that asked.
package b.g.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

public class e_2 extends Activity {
    static final int MAX_NUM_PENDING_FRAGMENT_ACTIVITY_RESULTS = 0xffff - 1;

    final j fragments = new j(this);
    /** mRequestedPermissionsFromFragment: true only while a fragment's request is under way. */
    public boolean i;
    int nextCandidateRequestIndex;
    final SparseArray<d_2> pendingFragmentResults = new SparseArray<>();

    /** getSupportFragmentManager. */
    public j g() {
        return fragments;
    }

    /** checkForValidRequestCode: only the lower 16 bits may be used. */
    public static void f(int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }

    /** allocateRequestIndex: a free slot that remembers which fragment asked. */
    public int e(d_2 fragment) {
        if (pendingFragmentResults.size() >= MAX_NUM_PENDING_FRAGMENT_ACTIVITY_RESULTS) {
            throw new IllegalStateException("Too many pending Fragment activity results.");
        }
        while (pendingFragmentResults.indexOfKey(nextCandidateRequestIndex) >= 0) {
            nextCandidateRequestIndex = (nextCandidateRequestIndex + 1) % MAX_NUM_PENDING_FRAGMENT_ACTIVITY_RESULTS;
        }
        int requestIndex = nextCandidateRequestIndex;
        pendingFragmentResults.put(requestIndex, fragment);
        nextCandidateRequestIndex = (nextCandidateRequestIndex + 1) % MAX_NUM_PENDING_FRAGMENT_ACTIVITY_RESULTS;
        return requestIndex;
    }

    /** validateRequestPermissionsRequestCode. */
    public final void k(int requestCode) {
        if (!i && requestCode != -1) {
            f(requestCode);
        }
    }

    /**
     * startActivityFromFragment: a request code of -1 asks for no result; otherwise the upper 16
     * bits name the fragment's slot (plus one) so that onActivityResult can find it again.
     */
    public void startActivityFromFragment(d_2 fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        f(requestCode);
        int requestIndex = e(fragment);
        startActivityForResult(intent, ((requestIndex + 1) << 16) + (requestCode & 0xffff));
    }

    /** Answers with a fragment slot in the upper 16 bits go to that fragment, with its own code. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragments.stateSaved = false;
        int index = (requestCode >> 16) & 0xffff;
        if (index != 0) {
            index--;
            d_2 fragment = pendingFragmentResults.get(index);
            pendingFragmentResults.remove(index);
            if (fragment == null) {
                Log.w("FragmentActivity", "Activity result delivered for unknown Fragment.");
            } else if (fragments.findByRequestSlot(fragment) == null) {
                Log.w("FragmentActivity", "Activity result no fragment exists for index: 0x"
                        + Integer.toHexString(requestCode));
            } else {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        fragments.stateSaved = false;
        int index = (requestCode >> 16) & 0xffff;
        if (index != 0) {
            index--;
            d_2 fragment = pendingFragmentResults.get(index);
            pendingFragmentResults.remove(index);
            if (fragment == null) {
                Log.w("FragmentActivity", "Activity result delivered for unknown Fragment.");
                return;
            }
            if (fragments.findByRequestSlot(fragment) == null) {
                Log.w("FragmentActivity", "Activity result no fragment exists for index: 0x"
                        + Integer.toHexString(requestCode));
            } else {
                fragment.N(requestCode & 0xffff, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.dispatchCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.stateSaved = false;
        fragments.dispatchActivityCreated();
        fragments.execPendingActions();
        fragments.dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.stateSaved = false;
        fragments.execPendingActions();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.dispatchPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragments.stateSaved = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.stateSaved = true;
        fragments.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatchDestroy();
    }
}
