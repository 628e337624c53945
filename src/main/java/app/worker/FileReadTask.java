/*
 * Uploads one file through FileUploadRequest on a worker thread and reports the outcome on the
 * EventBus under FILE_UPLOAD_RESULT.
 */
package app.worker;

import com.tellaria.Application;

import app.core.EventBus;
import app.api.ApiRequest;
import app.requests.FileUploadRequest;

import java.io.File;

public final class FileReadTask implements Runnable {
    
    public final File file;
    
    public final boolean female;
    
    public void run() {
        File file = this.file;
        boolean female = this.female;
        
        String result;
        try {
            ApiRequest<String> request = new FileUploadRequest(file);
            if (female) {
                // "woman" is sent only for female uploads, while "s" is always sent as 1.
                request.putParam("woman", 1);
            }
            request.putParam("s", 1);
            result = request.execute();
            EventBus.getInstance().post(EventBus.FILE_UPLOAD_RESULT, result);
        } catch (Throwable error) {
            Application.logError(error);
            // Failure posts the event with no payload, so listeners tell it apart from success by
            // the missing result string.
            EventBus.getInstance().post(EventBus.FILE_UPLOAD_RESULT);
        }
    }
    
    public FileReadTask(File file, boolean female) {
        this.file = file;
        this.female = female;
    }
}
