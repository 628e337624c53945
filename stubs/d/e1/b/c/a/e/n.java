// Stand-in for Play Core's connection to the Play Store service; a(task) runs a remote task.
// Never created here, since no Play Store is present.
package d.e1.b.c.a.e;

public class n {
    public void a(Runnable remoteTask) {
        remoteTask.run();
    }
}
