/*
 * Posted runnable that marks the preview's pending capture request as seen, if one exists when it
 * runs.
 */
package app.ui.cards;

import app.camera.CaptureRequest;

public final class MarkSeenRunnable implements Runnable {

  public final CameraPreviewView owner;

  @Override
  public final void run() {
    // The field is read once, so the null check and the write act on the same request even if the
    // field changes.
    CaptureRequest pendingTask = owner.pendingTask;

    if (pendingTask != null) pendingTask.seen = true;
  }

  public MarkSeenRunnable(CameraPreviewView cameraPreviewView) {
    this.owner = cameraPreviewView;
  }
}
