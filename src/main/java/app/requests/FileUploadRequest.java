package app.requests;

import app.api.ApiRequest;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * "upload": sends the file's bytes; answer field 0 is the URL the server stores it under. The
 * caller catches a failure, so it is thrown.
 */
public class FileUploadRequest extends ApiRequest<String> {
    public final File file;

    public FileUploadRequest(File file) {
        super("upload", true);
        this.file = file;
    }

    @Override
    public byte[] call() throws IOException {
        if (uploadBytes == null) {
            setUpload(readFile(file), "application/octet-stream");
        }
        return super.call();
    }

    @Override
    public String parseResponse(ByteBuffer buffer) {
        String url = rootString(buffer, 0);
        if (url == null || url.isEmpty()) {
            throw new IllegalStateException("upload: no url");
        }
        return url;
    }

    @Override
    public String onFailure(Throwable error) {
        throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
    }
}
