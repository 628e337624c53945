package app.ui.cards;

import com.tellaria.Application;

/**
 * The camera preview of a CameraPreviewView runs: its pending request is marked seen.
 */
public final class PreviewCompleteCallback implements Runnable {
    public final CameraPreviewView view;

    public PreviewCompleteCallback(CameraPreviewView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Application.postDelayed(new MarkSeenRunnable(view), 0L);
    }
}
