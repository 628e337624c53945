package app.data;

import com.tellaria.Application;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.sticker.SvgCache;
import emoji.avatar.AvatarItem;

/**
 * The list of avatar stickers: a JSON array of sticker objects (see AvatarItem) in
 * "stickers.json", read from the unpacked sticker files (SvgCache's folder) or, when that has
 * none, from the app's assets. An entry that cannot be read is skipped; no file gives an empty
 * list.
 */
public class StickerSource {
    public static final String FILE_NAME = "stickers.json";

    public List<AvatarItem> load() {
        List<AvatarItem> items = new ArrayList<>();
        String json = read();
        if (json == null) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                try {
                    items.add(new AvatarItem(object));
                } catch (Throwable badEntry) {
                    Application.logError(badEntry);
                }
            }
        } catch (Throwable badFile) {
            Application.logError(badFile);
        }
        return items;
    }

    private String read() {
        try {
            File file = new File(SvgCache.getInstance().getCacheFolder(), FILE_NAME);
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    return readAll(in);
                }
            }
        } catch (Throwable ignored) {
        }
        try (InputStream in = Application.context.getAssets().open(FILE_NAME)) {
            return readAll(in);
        } catch (Throwable missing) {
            return null;
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
