// Stand-in for the native ad binder (INativeAd); o() destroys the ad.
package d.e1.b.b.g.a;

import android.os.RemoteException;

public interface dg {
    void o() throws RemoteException;
}
