// Stand-in for Play services' IObjectWrapper binder interface, with its Stub a_3 (g0 =
// asInterface).
package d.e1.b.b.e;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    abstract class a_3 extends Binder implements a_2 {
        public a_3() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** asInterface: the local object when the binder is one, a proxy otherwise. */
        public static a_2 g0(final IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2) return (a_2) local;
            return () -> binder;
        }
    }
}
