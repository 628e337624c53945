// Stand-in for Play Core's remote "request review flow" task. With no Play Store it fails the
// request's task.
package d.e1.b.c.a.g;

import d.e1.b.c.a.i.m;

public class f_2 implements Runnable {
    public final h a;
    public final m b;
    public final m c;

    public f_2(h service, m source, m completion) {
        this.a = service;
        this.b = source;
        this.c = completion;
    }

    @Override
    public void run() {
        c.a(new e_2());
    }
}
