/*
 * Locates and reads cached SVG layers. The files live in an svg folder under the app's files
 * directory and are named "l" plus a layer id or by a given name. Two static concurrent maps hold
 * layers already parsed for StickerRenderer, one keyed by id and one by name. getFileByName checks
 * that a name stays inside that folder, and readFromFile parses a file's content or gives null
 * when the file is missing.
 */
package app.sticker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellaria.Application;

import app.svg.shape.VectorElement;
import app.sticker.svg.StickerSvgParser;

import d.e1.b.b.g.j.u;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class SvgCache {

    public static volatile SvgCache instance = null;
    public static final ConcurrentHashMap<Integer, VectorElement> layersById = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, VectorElement> layersByName = new ConcurrentHashMap<>();

    /**
     * Double-checked locking on the volatile field, as in StickerRenderer.getInstance.
     */
    public static SvgCache getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SvgCache.class) {
            if (instance == null) {
                instance = new SvgCache();
            }
            return instance;
        }
    }

    @NonNull
    public final File getCacheFolder() {
        // The folder is created on first use. mkdir creates only this last level, and a failure
        // throws, so every file lookup below can throw RuntimeException.
        File folder = new File(Application.context.getFilesDir(), "svg");
        if (!folder.exists()) {
            if (!folder.mkdir()) {
                throw new RuntimeException("failed create svg cache folder");
            }
        }
        return folder;
    }

    @NonNull
    public final File getLayerFile(int id) {
        // For example, id 42 maps to svg/l42.
        return new File(getCacheFolder(), "l" + id);
    }

    @NonNull
    public final File getFileByName(String name) {
        File folder = getCacheFolder();
        File file = new File(folder, name);
        try {
            // Canonical paths resolve ".." and links, so a name such as "../x" that ends outside
            // the folder is rejected. Requiring the separator after base also rejects a name that
            // resolves to the folder itself. An IOException is turned into the same exception.
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            if (!path.startsWith(base + File.separator)) {
                throw new IllegalArgumentException("invalid svg cache file name");
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("invalid svg cache file name", e);
        }
        return file;
    }

    @Nullable
    public final VectorElement readFromFile(@NonNull File from) {
        // A missing file gives null, which lets callers move on to the network fetchers.
        if (!from.exists()) {
            return null;
        }
        // The text from u.I(from) is parsed by a new StickerSvgParser on every call.
        String str = u.I(from);
        StickerSvgParser parser = new StickerSvgParser();
        return parser.parse(str);
    }

}
