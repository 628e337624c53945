// Stand-in for Play Core's AppUpdateInfo. o() is the update availability: 1 = no update available
// (2 = available, 3 = developer-triggered update in progress, never produced here).
package d.e1.b.c.a.a;

public class a_2 {
    private final String packageName;
    private final int availability;

    public a_2(String packageName, int availability) {
        this.packageName = packageName;
        this.availability = availability;
    }

    public int o() {
        return availability;
    }

    public String packageName() {
        return packageName;
    }
}
