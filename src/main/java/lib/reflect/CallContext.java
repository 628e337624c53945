package lib.reflect;

/**
 * Where a call site sits: the owning class, the source file name and the position in it.
 */
public class CallContext {
    public final Class owner;
    public final String fileName;
    public final int line;

    public CallContext(Class owner, String fileName, int line) {
        this.owner = owner;
        this.fileName = fileName;
        this.line = line;
    }

    public String toString() {
        return fileName + ":" + line;
    }
}
