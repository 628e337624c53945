// Stand-in for the mobile ads NativeAd. Never produced here, since no ad loads.
package d.e1.b.b.a.b0;

public abstract class c_2 {
}
