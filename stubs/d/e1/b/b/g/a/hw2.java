// Stand-in for the mobile ads manager binder (IMobileAdsSettingManager). There is no ads service:
// every call is accepted and does nothing.
package d.e1.b.b.g.a;

import android.os.RemoteException;

import d.e1.b.b.e.a_2;

public class hw2 {
    /** Sets the adapter creator. */
    public void C2(bd creator) throws RemoteException {
    }

    /** Initializes. */
    public void c() throws RemoteException {
    }

    /** Registers the app's package for ads. */
    public void t0(String appId, a_2 context) throws RemoteException {
    }
}
