// Stand-in for Play Core's review-flow result receiver: whatever the result, it completes the
// flow's task (with no value).
package d.e1.b.c.a.g;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import d.e1.b.c.a.i.m;

public class b_2 extends ResultReceiver {
    public final m a;

    public b_2(Handler handler, m completion) {
        super(handler);
        this.a = completion;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        a.b(null);
    }
}
