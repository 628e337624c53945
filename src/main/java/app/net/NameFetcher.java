package app.net;

import com.tellaria.Application;

import app.api.ApiRequest;
import app.worker.SessionManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a sticker layer's SVG text by name from the server's static files
 * (/api/static?name=NAME.svg). With two names the second (current) name is tried first and the
 * first (legacy) one after it. load gives null when no name is served.
 */
public class NameFetcher {
    public final String[] names;

    public NameFetcher(String name) {
        this.names = new String[]{name};
    }

    public NameFetcher(String legacyName, String fileName) {
        this.names = new String[]{fileName, legacyName};
    }

    public Object load() {
        for (String name : names) {
            String text = fetch(name);
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    public static String fetch(String name) {
        try {
            String url = SessionManager.getInstance().getBaseUrl() + "/api/static?name="
                    + URLEncoder.encode(name + ".svg", "UTF-8");
            return new String(ApiRequest.download(url), StandardCharsets.UTF_8);
        } catch (Throwable error) {
            Application.logError(error);
            return null;
        }
    }
}
