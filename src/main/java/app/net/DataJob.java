package app.net;

import android.net.Uri;

import com.tellaria.Application;

import app.api.ApiRequest;

import java.io.InputStream;

/**
 * A request that may carry a file: setData names the content to send as the POST body, and
 * getResult runs the call (upload included) and gives the parsed answer.
 */
public class DataJob<T> extends ApiRequest<T> {
    public Uri dataUri;
    public String dataType;

    public DataJob(String method, boolean post) {
        super(method, post);
    }

    public void setData(Uri uri, String mimeType) {
        this.dataUri = uri;
        this.dataType = mimeType;
    }

    public T getResult() {
        if (dataUri != null && uploadBytes == null) {
            try (InputStream in = Application.context.getContentResolver().openInputStream(dataUri)) {
                if (in == null) {
                    throw new java.io.FileNotFoundException(String.valueOf(dataUri));
                }
                setUpload(readAll(in), dataType);
            } catch (Throwable error) {
                return onFailure(error);
            }
        }
        return execute();
    }
}
