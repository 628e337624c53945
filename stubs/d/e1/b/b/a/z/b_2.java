// Stand-in for the mobile ads InterstitialAdLoadCallback: a(error) on a failed load, b(ad) on a
// loaded one.
package d.e1.b.b.a.z;

import d.e1.b.b.a.m;

public abstract class b_2 {
    public abstract void a(m error);

    public abstract void b(Object ad);
}
