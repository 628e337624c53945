package app.requests;

import app.api.ApiRequest;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * "upload": sends the file's bytes; answer field 0 is the server's answer for it: with "s"=1 (the
 * join screen's face photo) the sticker code the server builds from it. The caller catches a
 * failure, so it is thrown.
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
        String code = rootString(buffer, 0);
        if (code == null || code.isEmpty()) {
            throw new IllegalStateException("upload: no answer");
        }
        return code;
    }

    @Override
    public String onFailure(Throwable error) {
        throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
    }
}
