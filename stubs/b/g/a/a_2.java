// Stand-in for AndroidX BackStackRecord (androidx.fragment.app.BackStackRecord), under its
// obfuscated name b.g.a.a_2: the transaction the app builds as new a_2(fragmentManager).
// Nested a_3 stands in for its Op.
package b.g.a;

public class a_2 extends q {
    final j manager;

    public a_2(j manager) {
        this.manager = manager;
    }

    /** commit: queued on the manager and run from the main looper, as the real commit is. */
    @Override
    public int b() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(this);
        return -1;
    }

    /** Runs the collected operations against the manager. */
    void execute() {
        for (a_3 op : ops) {
            d_2 fragment = op.b;
            switch (op.a) {
                case OP_ADD:
                    manager.addFragment(fragment);
                    break;
                case OP_REPLACE:
                    manager.replaceFragment(fragment);
                    break;
                case OP_REMOVE:
                    manager.removeFragment(fragment);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown cmd: " + op.a);
            }
        }
    }

    /** Stand-in for BackStackRecord.Op: a command (1 add, 2 replace, 3 remove) on a fragment. */
    public static final class a_3 {
        public int a;
        public d_2 b;

        public a_3(int cmd, d_2 fragment) {
            this.a = cmd;
            this.b = fragment;
        }
    }
}
