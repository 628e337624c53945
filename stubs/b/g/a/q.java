// Stand-in for AndroidX FragmentTransaction (androidx.fragment.app.FragmentTransaction), under its
// obfuscated name b.g.a.q. Collects operations; b() (commit) is implemented by b.g.a.a_2.
package b.g.a;

import java.util.ArrayList;

public abstract class q {
    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;

    final ArrayList<a_2.a_3> ops = new ArrayList<>();
    boolean committed;

    /** commit: schedules the operations on the manager's main thread queue. */
    public abstract int b();

    /** addOp. */
    public void c(a_2.a_3 op) {
        ops.add(op);
    }

    /** doAddOp(containerViewId, fragment, tag, opcmd). */
    public void f(int containerViewId, d_2 fragment, String tag, int opcmd) {
        // Unlike the real transaction, this stub does not check that the fragment's class is
        // public and neither anonymous nor a non-static member class before adding it.
        if (tag != null) {
            if (fragment.tag != null && !tag.equals(fragment.tag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment
                        + ": was " + fragment.tag + " now " + tag);
            }
            fragment.tag = tag;
        }
        if (containerViewId != 0) {
            if (containerViewId == -1) {
                throw new IllegalArgumentException("Can't add fragment " + fragment + " with tag "
                        + tag + " to container view with no id");
            }
            if (fragment.containerId != 0 && fragment.containerId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment
                        + ": was " + fragment.containerId + " now " + containerViewId);
            }
            fragment.containerId = containerViewId;
        }
        c(new a_2.a_3(opcmd, fragment));
    }

    /** remove(fragment). */
    public q m(d_2 fragment) {
        c(new a_2.a_3(OP_REMOVE, fragment));
        return this;
    }

    /** replace(containerViewId, fragment). */
    public q n(int containerViewId, d_2 fragment) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        f(containerViewId, fragment, null, OP_REPLACE);
        return this;
    }
}
