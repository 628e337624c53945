/*
 * Posted runnable that calls start with its stored token, but only if the preview is still visible
 * to the user when it runs.
 */
package app.ui.cards;

public final class DeferredCall implements Runnable {

  public final CameraPreviewView owner;
  public final long token;

  @Override
  public final void run() {
    if (owner.visibleToUser) {
      owner.start(token);
    }
  }

  public DeferredCall(CameraPreviewView cameraPreviewView, long j) {
    this.owner = cameraPreviewView;
    this.token = j;
  }
}
