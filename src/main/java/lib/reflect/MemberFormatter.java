/*
 * Base for member descriptions that caches formatted text per detail level. describe looks up a
 * soft-referenced three-slot array indexed by PrintOptions.level, calls the subclass's format on a
 * miss and stores the result. toString asks for the FULL level.
 */
package lib.reflect;

import java.lang.ref.SoftReference;

import lib.core.Member;

public abstract class MemberFormatter implements Member {
    /**
     * Shared by every instance; once cache creation fails, it is switched off for all of them.
     */
    public static boolean cachingEnabled = true;
    public int modifiers = -1;
    public String methodName;
    public Class declaringClass;
    public ClassLoader classLoader = null;
    public String signature;
    public CacheHolder cache;

    public MemberFormatter(int modifiers, String methodName, Class declaringClass) {
        this.modifiers = modifiers;
        this.methodName = methodName;
        this.declaringClass = declaringClass;
    }

    /**
     * convert member object to string. strings are cached for speed
     */
    public String describe(PrintOptions options) {
        String buf = null;

        if (cachingEnabled) {
            // The first call only creates the cache, so it always formats; later calls read the
            // slot for this level.
            if (cache == null) {
                try {
                    cache = new SoftStringCache();
                } catch (Throwable t) {
                    cachingEnabled = false;
                }
            } else {
                // get returns null after the garbage collector clears the array, which forces a
                // fresh format.
                String[] array = (String[]) ((SoftStringCache) cache).ref.get();
                if (array != null)
                    buf = array[options.level];
            }
        }

        if (buf == null)
            buf = format(options);

        if (cachingEnabled) {
            SoftStringCache stringCache = (SoftStringCache) cache;
            String[] array = (String[]) stringCache.ref.get();
            // A cleared reference is replaced with a new empty array so the result can still be
            // stored.
            if (array == null) {
                array = new String[3];
                stringCache.ref = new SoftReference(array);
            }
            array[options.level] = buf;
        }

        return buf;
    }

    /**
     * formats the member object, returns a string.
     */
    public abstract String format(PrintOptions options);

    /**
     * default toString method uses caching if available
     */
    public final String toString() {
        return describe(PrintOptions.FULL);
    }

    public interface CacheHolder {
    }

    public final static class SoftStringCache implements CacheHolder {
        public SoftReference ref; // String[]

        public SoftStringCache() {
            String[] array = new String[3];
            ref = new SoftReference(array);
        }
    }
}
