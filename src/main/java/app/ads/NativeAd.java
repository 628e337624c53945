package app.ads;

/**
 * One native ad waiting in the feed's AdPool. content is the ad network's native ad that AdView
 * binds. No ad network is present in this build, so none is ever delivered.
 */
public class NativeAd {
    public final d.e1.b.b.a.b0.c_2 content;

    public NativeAd(d.e1.b.b.a.b0.c_2 content) {
        this.content = content;
    }
}
