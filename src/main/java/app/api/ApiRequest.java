package app.api;

import android.os.Looper;

import com.tellaria.Application;

import app.requests.RequestManager;
import app.worker.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One call to the app's server: SessionManager.getBaseUrl() + "/" + method with the params put by
 * the subclass and the session token (header "Authorization: Bearer <token>"). The answer's bytes
 * (a FlatBuffers root, little-endian) go to parseResponse. A failed call gives emptyResult().
 * With post false the params go in the query string of a GET; with post true they are sent as a
 * form-encoded POST body. An upload (setUpload) sends the file's bytes as the POST body, the
 * params then going in the query string.
 */
public class ApiRequest<T> {
    public static final int TIMEOUT = 30000;
    /**
     * Connections in flight; NetworkTask.reset drops them when the connection type changes.
     */
    public static final Set<HttpURLConnection> active = Collections.synchronizedSet(new HashSet<>());

    public final String method;
    public final boolean post;
    public final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    public byte[] uploadBytes;
    public String uploadType;

    public ApiRequest(String method, boolean post) {
        this.method = method;
        this.post = post;
    }

    public ApiRequest(String method) {
        this(method, false);
    }

    public ApiRequest<T> putParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * What a failed call gives; null unless a subclass answers an empty value.
     */
    public T emptyResult() {
        return null;
    }

    /**
     * Reads the answer; by default the answer carries nothing the caller reads.
     */
    public T parseResponse(ByteBuffer buffer) {
        return null;
    }

    /**
     * Runs the call on this thread and returns the parsed answer. On the main thread the call is
     * queued on RequestManager instead (network is not done there) and emptyResult() is returned.
     */
    public T execute() {
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            send();
            return emptyResult();
        }
        try {
            byte[] answer = call();
            ByteBuffer buffer = ByteBuffer.wrap(answer).order(ByteOrder.LITTLE_ENDIAN);
            return parseResponse(buffer);
        } catch (Throwable error) {
            return onFailure(error);
        }
    }

    /**
     * Queues the call on RequestManager without waiting for its answer.
     */
    public void send() {
        RequestManager.getInstance().queue.post(this::runQueued);
    }

    private void runQueued() {
        try {
            parseResponse(ByteBuffer.wrap(call()).order(ByteOrder.LITTLE_ENDIAN));
        } catch (Throwable error) {
            Application.logError(error);
        }
    }

    /**
     * A failed call is logged and gives emptyResult(); requests whose callers catch the error
     * rethrow it instead.
     */
    public T onFailure(Throwable error) {
        Application.logError(error);
        return emptyResult();
    }

    public void setUpload(byte[] bytes, String type) {
        this.uploadBytes = bytes;
        this.uploadType = type;
    }

    public String getUrl() {
        return SessionManager.getInstance().getBaseUrl() + "/" + method;
    }

    /**
     * The HTTP exchange; throws on a network failure or a status other than 200.
     */
    public byte[] call() throws IOException {
        String query = encodeParams(params);
        boolean upload = uploadBytes != null;
        String url = getUrl();
        if ((!post || upload) && query.length() > 0) {
            url += (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        active.add(connection);
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setUseCaches(false);
            String token = SessionManager.getInstance().token;
            if (token != null && token.length() > 0) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (upload) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", uploadType != null ? uploadType : "application/octet-stream");
                connection.setFixedLengthStreamingMode(uploadBytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(uploadBytes);
                }
            } else if (post) {
                byte[] body = query.getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException(method + ": HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            active.remove(connection);
            connection.disconnect();
        }
    }

    public static String encodeParams(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(valueText(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Booleans go as 1/0, collections and arrays as comma-separated values.
     */
    public static String valueText(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            for (Object item : (Collection<?>) value) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(valueText(item));
            }
            return sb.toString();
        }
        if (value instanceof long[]) {
            StringBuilder sb = new StringBuilder();
            for (long item : (long[]) value) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item);
            }
            return sb.toString();
        }
        return String.valueOf(value);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    public static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    /**
     * Plain GET of a URL (static files, sticker layers); throws on failure.
     */
    public static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        active.add(connection);
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            active.remove(connection);
            connection.disconnect();
        }
    }

    // Raw FlatBuffers reading of a root table, for answers that carry plain values or a vector of
    // tables (the answer layouts are listed in tools/api-methods.md).

    public static int rootTable(ByteBuffer bb) {
        return bb.position() + bb.getInt(bb.position());
    }

    /**
     * Position of field `index` of the table at `table`, or 0 when absent.
     */
    public static int field(ByteBuffer bb, int table, int index) {
        int vtable = table - bb.getInt(table);
        int vtableLength = bb.getShort(vtable);
        int slot = 4 + index * 2;
        if (slot >= vtableLength) {
            return 0;
        }
        int offset = bb.getShort(vtable + slot);
        return offset != 0 ? table + offset : 0;
    }

    public static long rootLong(ByteBuffer bb, int index, long fallback) {
        int p = field(bb, rootTable(bb), index);
        return p != 0 ? bb.getLong(p) : fallback;
    }

    public static int rootInt(ByteBuffer bb, int index, int fallback) {
        int p = field(bb, rootTable(bb), index);
        return p != 0 ? bb.getInt(p) : fallback;
    }

    public static boolean rootBool(ByteBuffer bb, int index) {
        int p = field(bb, rootTable(bb), index);
        return p != 0 && bb.get(p) != 0;
    }

    public static String rootString(ByteBuffer bb, int index) {
        return stringAt(bb, field(bb, rootTable(bb), index));
    }

    /**
     * The string a field at position p points to (null when p is 0).
     */
    public static String stringAt(ByteBuffer bb, int p) {
        if (p == 0) {
            return null;
        }
        int start = p + bb.getInt(p);
        int length = bb.getInt(start);
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = bb.get(start + 4 + i);
        }
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static long[] rootLongs(ByteBuffer bb, int index) {
        int p = field(bb, rootTable(bb), index);
        if (p == 0) {
            return new long[0];
        }
        int start = p + bb.getInt(p);
        long[] values = new long[bb.getInt(start)];
        for (int i = 0; i < values.length; i++) {
            values[i] = bb.getLong(start + 4 + i * 8);
        }
        return values;
    }

    /**
     * Positions of the tables in the root's vector field `index` (empty when absent).
     */
    public static int[] rootTables(ByteBuffer bb, int index) {
        int p = field(bb, rootTable(bb), index);
        if (p == 0) {
            return new int[0];
        }
        int start = p + bb.getInt(p);
        int[] tables = new int[bb.getInt(start)];
        for (int i = 0; i < tables.length; i++) {
            int element = start + 4 + i * 4;
            tables[i] = element + bb.getInt(element);
        }
        return tables;
    }
}
