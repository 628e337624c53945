// Stand-in for AndroidX FragmentManager (androidx.fragment.app.FragmentManager), under its
// obfuscated name b.g.a.j: the manager that b.g.a.e_2.g() returns. A small real manager: it holds
// the added fragments, runs committed transactions from the main looper, and moves each fragment
// through its lifecycle (create, view, start, resume and back down) with the activity's state.
package b.g.a;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

public class j {
    final e_2 host;
    final ArrayList<d_2> added = new ArrayList<>();
    final ArrayList<a_2> pending = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    /** The state fragments are moved to; follows the host activity. */
    int curState = d_2.INITIALIZING;
    boolean stateSaved;
    boolean destroyed;
    boolean executing;
    boolean scheduled;

    final Runnable execCommit = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            execPendingActions();
        }
    };

    public j(e_2 host) {
        this.host = host;
    }

    /** isStateSaved. */
    boolean isStateSaved() {
        return stateSaved;
    }

    void enqueue(a_2 record) {
        // No method of this class sets stateSaved to true, while the real manager sets it when the
        // activity saves its state, so this check fires only if other code sets the field.
        if (stateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        if (destroyed) {
            throw new IllegalStateException("Activity has been destroyed");
        }
        synchronized (pending) {
            pending.add(record);
            if (!scheduled) {
                scheduled = true;
                handler.post(execCommit);
            }
        }
    }

    boolean execPendingActions() {
        // A nested call returns false here, whereas the real manager throws IllegalStateException
        // when asked to execute transactions while it is already executing them.
        if (executing) {
            return false;
        }
        boolean didSomething = false;
        executing = true;
        try {
            while (true) {
                ArrayList<a_2> batch;
                synchronized (pending) {
                    if (pending.isEmpty()) {
                        break;
                    }
                    batch = new ArrayList<>(pending);
                    pending.clear();
                    handler.removeCallbacks(execCommit);
                    scheduled = false;
                }
                for (a_2 record : batch) {
                    record.execute();
                    didSomething = true;
                }
            }
        } finally {
            executing = false;
        }
        return didSomething;
    }

    // ---- operations ----

    void addFragment(d_2 fragment) {
        if (added.contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        added.add(fragment);
        fragment.added = true;
        fragment.removing = false;
        moveToState(fragment, curState);
    }

    void replaceFragment(d_2 fragment) {
        int containerId = fragment.containerId;
        for (int i = added.size() - 1; i >= 0; i--) {
            d_2 old = added.get(i);
            if (old.containerId == containerId && old != fragment) {
                removeFragment(old);
            }
        }
        if (!added.contains(fragment)) {
            addFragment(fragment);
        }
    }

    void removeFragment(d_2 fragment) {
        if (!added.remove(fragment)) {
            return;
        }
        fragment.added = false;
        fragment.removing = true;
        moveToState(fragment, d_2.INITIALIZING);
    }

    // ---- lifecycle ----

    void dispatchStateChange(int newState) {
        curState = newState;
        for (d_2 f : new ArrayList<>(added)) {
            moveToState(f, newState);
        }
    }

    void dispatchCreate() {
        stateSaved = false;
        dispatchStateChange(d_2.CREATED);
    }

    void dispatchActivityCreated() {
        stateSaved = false;
        dispatchStateChange(d_2.ACTIVITY_CREATED);
    }

    void dispatchStart() {
        stateSaved = false;
        dispatchStateChange(d_2.STARTED);
    }

    void dispatchResume() {
        stateSaved = false;
        dispatchStateChange(d_2.RESUMED);
    }

    void dispatchPause() {
        dispatchStateChange(d_2.STARTED);
    }

    void dispatchStop() {
        dispatchStateChange(d_2.ACTIVITY_CREATED);
    }

    void dispatchDestroy() {
        destroyed = true;
        execPendingActions();
        dispatchStateChange(d_2.INITIALIZING);
        handler.removeCallbacks(execCommit);
    }

    void moveToState(d_2 f, int newState) {
        if (!f.added && newState > d_2.INITIALIZING) {
            newState = d_2.INITIALIZING;
        }
        while (f.state < newState) {
            switch (f.state) {
                case d_2.INITIALIZING:
                    f.t_2 = host;
                    f.fragmentManager = this;
                    f.C(host);
                    f.F(null);
                    f.state = d_2.CREATED;
                    break;
                case d_2.CREATED:
                    createView(f);
                    f.B(null);
                    f.state = d_2.ACTIVITY_CREATED;
                    break;
                case d_2.ACTIVITY_CREATED:
                    f.Q();
                    f.state = d_2.STARTED;
                    break;
                case d_2.STARTED:
                    f.O();
                    f.state = d_2.RESUMED;
                    break;
                default:
                    return;
            }
        }
        while (f.state > newState) {
            switch (f.state) {
                case d_2.RESUMED:
                    f.M();
                    f.state = d_2.STARTED;
                    break;
                case d_2.STARTED:
                    f.R();
                    f.state = d_2.ACTIVITY_CREATED;
                    break;
                case d_2.ACTIVITY_CREATED:
                    f.I();
                    destroyView(f);
                    f.state = d_2.CREATED;
                    break;
                case d_2.CREATED:
                    f.H();
                    f.J();
                    f.state = d_2.INITIALIZING;
                    f.t_2 = null;
                    f.fragmentManager = null;
                    break;
                default:
                    return;
            }
        }
    }

    private void createView(d_2 f) {
        ViewGroup container = null;
        if (f.containerId != 0) {
            View found = host.findViewById(f.containerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.containerId) + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        f.container = container;
        LayoutInflater inflater = host.getLayoutInflater();
        View v = f.G(inflater, container, null);
        f.a0 = v;
        if (v != null) {
            if (container != null) {
                ViewParent parent = v.getParent();
                // A view that already has another parent is detached from it first; the real
                // manager just adds the view, and ViewGroup.addView throws IllegalStateException
                // for a child that already has a parent.
                if (parent != container) {
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(v);
                    }
                    container.addView(v);
                }
            }
            f.S(v, null);
        }
    }

    private void destroyView(d_2 f) {
        View v = f.a0;
        if (v != null && f.container != null && v.getParent() == f.container) {
            f.container.removeView(v);
        }
        f.a0 = null;
        f.container = null;
    }

    d_2 findByRequestSlot(d_2 f) {
        return added.contains(f) ? f : null;
    }
}
