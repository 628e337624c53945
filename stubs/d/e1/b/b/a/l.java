// Stand-in for the mobile ads FullScreenContentCallback: b() is told when a shown ad is dismissed.
package d.e1.b.b.a;

public abstract class l {
    public abstract void b();
}
