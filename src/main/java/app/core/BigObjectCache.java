/*
 * Lazily created singleton that maps string keys to data files in a "big_objects" folder under the
 * application storage directory. fileFor only computes the path and makes sure the folder exists;
 * reading and writing the files is left to callers.
 */
package app.core;

import com.tellaria.Application;

import java.io.File;

import app.util.Helpers;

public class BigObjectCache {

    public static volatile BigObjectCache instance;

    /**
     * Double-checked locking. The volatile field lets the unlocked first read see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static BigObjectCache getInstance() {
        BigObjectCache localInstance = instance;
        if (localInstance == null) {
            synchronized (BigObjectCache.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new BigObjectCache();
                }
            }
        }
        return localInstance;
    }

    public final File fileFor(String key) {
        File rootDir = Application.getStorageDir();
        File dir = new File(rootDir, "big_objects");
        // mkdir creates only the last folder, so the storage directory must already exist. If the
        // folder is missing and cannot be created, the call throws rather than returning a path
        // whose parent is missing.
        if (!dir.exists() && !dir.mkdir()) {
            throw new RuntimeException("failed create big objects cache folder");
        }
        // The file name is built from the key and the ".data" suffix through Helpers.concatPair,
        // so equal keys always map to the same file.
        String filename = Helpers.concatPair(key, ".data");
        return new File(dir, filename);
    }
}
