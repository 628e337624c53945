// Stand-in for the mobile ads LoadAdError: a is the error code, b the message, c the domain.
package d.e1.b.b.a;

public class m {
    public final int a;
    public final String b;
    public final String c;

    public m(int code, String message, String domain) {
        this.a = code;
        this.b = message;
        this.c = domain;
    }

    @Override
    public String toString() {
        return "LoadAdError(" + a + ", " + b + ", " + c + ")";
    }
}
