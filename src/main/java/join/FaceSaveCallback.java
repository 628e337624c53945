package join;

import java.io.File;

import app.controller.JoinController;
import app.requests.RequestManager;
import app.worker.FileReadTask;

/**
 * Runs once the captured face was written to file: uploads it so the server builds the sticker;
 * the answer comes back to the screen as FILE_UPLOAD_RESULT.
 */
public final class FaceSaveCallback implements Runnable {
    public final JoinStickerScreen screen;
    public final File file;

    public FaceSaveCallback(JoinStickerScreen screen, File file) {
        this.screen = screen;
        this.file = file;
    }

    @Override
    public void run() {
        if (!file.exists() || file.length() == 0)
            return;
        // Sex 2 is female (see the gender step); the server then builds a female sticker.
        boolean female = JoinController.getInstance().getSex() == 2;
        RequestManager.getInstance().queue.post(new FileReadTask(file, female));
    }
}
