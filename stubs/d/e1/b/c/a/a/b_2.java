// Stand-in for Play Core's AppUpdateManager. There is no Play Store here: the update info always
// says no update is available, and no update flow is ever started.
package d.e1.b.c.a.a;

import android.app.Activity;
import android.content.Context;

import d.e1.b.c.a.i.m;
import d.e1.b.c.a.i.q;

public class b_2 {
    private final String packageName;

    public b_2(Context context) {
        this.packageName = context == null ? null : context.getPackageName();
    }

    /** getAppUpdateInfo: a task that completes with "no update available". */
    public q<a_2> a() {
        m<a_2> source = new m<>();
        source.b(new a_2(packageName, 1));
        return source.a;
    }

    /** startUpdateFlowForResult: starts nothing unless an update is available, which never is. */
    public boolean b(a_2 info, int updateType, Activity activity, int requestCode) {
        return false;
    }
}
