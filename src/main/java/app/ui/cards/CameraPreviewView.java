/*
 * Shows a camera preview in a TextureView that is clipped to an oval and measured square. start
 * initializes CameraManager if needed, picks the cameras and sizes through selectCamera, and opens
 * an EglRenderer session once a surface texture exists. startPreview builds a CaptureRequest,
 * keeps it in pendingTask, sends it to the renderer thread and queues a CameraTask on the
 * manager's executor. release, setVisibleForUser and surface destruction close pendingTask and
 * stop or drop the session, and started keeps start from running twice.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.widget.FrameLayout;

import app.core.Dimens;
import app.camera.CameraInfo;
import app.camera.CameraManager;
import app.camera.CameraTask;
import app.camera.CaptureRequest;
import app.camera.Size2;
import core.media.recording.EglRenderer;

import java.util.List;

public class CameraPreviewView extends FrameLayout {
	/**
	 * selectCamera stores a camera with this facing as frontCamera and any other facing as
	 * backCamera.
	 */
	public static final int FACING_DEFAULT = 0;
	public boolean started = false;
	public final long sessionId;
	public final String sessionTag;

	public final TextureView textureView;
	public boolean visibleToUser = false;
	public boolean useBackCamera = true;
	public EglRenderer session = null;
	/**
	 * The request last built by startPreview. release and setVisibleForUser close it and set it to
	 * null, while surface destruction closes it but keeps the reference.
	 */
	public CaptureRequest pendingTask = null;

	public Size2 aspectRatio = new Size2(16, 9);

	public CameraInfo backCamera = null;
	public CameraInfo frontCamera = null;
	/**
	 * Set only by selectCamera; openSession and startPreview read previewSize, so they depend on
	 * selectCamera having succeeded first.
	 */
	public Size2 previewSize;
	public Size2 captureSize;

	public CameraPreviewView(Context context, long sessionId, String sessionTag) {
		super(context);
		this.sessionId = sessionId;
		this.sessionTag = sessionTag;

		setBackgroundColor(0xFF000000);
		textureView = new TextureView(context);

		addView(textureView, new FrameLayout.LayoutParams(-1, -1));

		setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					int off = Dimens.smallOffset;
					outline.setOval(off, off, textureView.getMeasuredWidth() - off, textureView.getMeasuredHeight() - off);
				}
			});
		setClipToOutline(true);

		setWillNotDraw(false);
	}

	private CameraInfo getCameraInfo() {
		return useBackCamera ? backCamera : frontCamera;
	}

	public final void release() {
		if (session == null) {
			return;
		}

		if (pendingTask != null) {
			pendingTask.cancel();
			CameraManager.getInstance().close(pendingTask, null, null);
			pendingTask = null;
		}
		selectCamera();
		session.running = false;
		EglRenderer session = this.session;
		Handler handler = session.renderThread.getHandler();
		if (handler != null) {
			session.sendMessage(handler.obtainMessage(2), 0);
		}
	}

	public final void openSession(final long now) {
		// A session is made only when none exists and the texture view already has a surface
		// texture; otherwise the call does nothing.
		if (session == null && getSurfaceTexture() != null) {
			session = new EglRenderer(this, previewSize, true, sessionId, sessionTag, now);
		}
	}

	public void startPreview(SurfaceTexture texture) {
		if (session == null) {
			return;
		}


		texture.setDefaultBufferSize(previewSize.width, previewSize.height);

		// Stored before it is sent, so release and the visibility and surface callbacks can close
		// it.
		CaptureRequest request = pendingTask = new CaptureRequest(getCameraInfo(), previewSize, captureSize, 256);
		
		Handler handler = session.renderThread.getHandler();
		if (handler != null) {
			session.sendMessage(handler.obtainMessage(3, request), 0);
		}

		CameraManager manager = CameraManager.getInstance();
		CaptureRequest task = pendingTask;
		PreviewCompleteCallback completeCallback = new PreviewCompleteCallback(this);
		PreviewCallback previewCallback = new PreviewCallback(this);
		if (task != null) {
			manager.executor.execute(new CameraTask(task, previewCallback, texture, completeCallback));
		}
	}



	/**
	 * Returns true at once when the camera for the current direction is known, without recomputing
	 * sizes. Otherwise it sorts CameraManager's cameras by facing (the last camera of each facing
	 * wins), returns false when there is no list or no camera, and picks sizes within 480 by 270
	 * at aspectRatio.
	 */
	public final boolean selectCamera() {
		CameraInfo info = getCameraInfo();

		if (info != null) {
			return true;
		}

		List<CameraInfo> cameras = CameraManager.getInstance().cameras;

		if (cameras == null) {
			return false;
		}

		for (int i = 0; i < cameras.size(); i++) {
			CameraInfo c = cameras.get(i);

			if (c.facing == FACING_DEFAULT) {
				frontCamera = c;
			} else {
				backCamera = c;
			}
		}

		// With a single camera both fields point to it, so either direction still finds a camera.
		backCamera = backCamera != null ? backCamera : frontCamera;
		frontCamera = frontCamera != null ? frontCamera : backCamera;
		
		if (backCamera == null) {
			return false;
		}

		List<Size2> previewSizes = getCameraInfo().previewSizes;
		List<Size2> pictureSizes = getCameraInfo().pictureSizes; 

		int maxWidth = 480;
		int maxHeight = 270;

		previewSize = CameraManager.chooseOptimalSize(previewSizes, maxWidth, maxHeight, aspectRatio);
		captureSize = CameraManager.chooseOptimalSize(pictureSizes, maxWidth, maxHeight, aspectRatio);

		// Preview and capture sizes differ: look for a size both support
		if (previewSize.width != captureSize.width) {
			// First pass: both lists are scanned from the end for an identical size whose preview
			// is at least the chosen capture size; with a capture of 480x270, a shared 640x360
			// qualifies but a shared 320x240 does not.
			inner:
			for (int i = previewSizes.size() - 1; i >= 0; i--) {
				Size2 s1 = previewSizes.get(i);
				for (int j = pictureSizes.size() - 1; j >= 0; j--) {
					Size2 s2 = pictureSizes.get(j);

					if (s1.width < captureSize.width || s1.height < captureSize.height) {
						continue;
					}

					if (s1.width == s2.width && s1.height == s2.height) {
						previewSize = s1;
						captureSize = s2;
						break inner;
					}

				}

			}

			if (previewSize.width != captureSize.width) {
				// Fallback pass: any identical size at least 240 on each side is taken. If this
				// fails too, the widths stay different.
				inner:
				for (int i = previewSizes.size() - 1; i >= 0; i--) {
					Size2 s1 = previewSizes.get(i);
					for (int j = pictureSizes.size() - 1; j >= 0; j--) {
						Size2 s2 = pictureSizes.get(j);

						if (s1.width < 240 || s1.height < 240) {
							continue;
						}

						if (s1.width == s2.width && s1.height == s2.height) {
							previewSize = s1;
							captureSize = s2;
							break inner;
						}

					}

				}
			}

		}

		return true;
	}

	/**
	 * Until CameraManager is initialized, it passes a StartCameraRunnable with the same contextId
	 * to initialize and returns. Later it returns early while started is true or when no camera is
	 * found.
	 */
	public void start(long contextId) {
		if (!CameraManager.getInstance().isInitialized()) {
			CameraManager.getInstance().initialize(new StartCameraRunnable(this, contextId), false);
			return;
		}

		if (started) {
			return;
		}

		if (!selectCamera()) {
			return;
		}


		started = true;

		// An already available surface texture is not reported again through the listener, so the
		// session is opened here; otherwise onSurfaceTextureAvailable opens it.
		if (textureView.isAvailable()) {
			openSession(contextId);
		}

		textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
				@Override
				public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
					openSession(contextId);
				}

				@Override
				public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

				}

				@Override
				public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
					if (session != null) {
						session.sendEmptyMessage(0, 0L);
						session = null;
					}

					if (pendingTask != null) {
						CameraManager.getInstance().close(pendingTask, null, null);
					}

					// Returning true lets the TextureView release the surface texture itself.
					return true;
				}

				@Override
				public void onSurfaceTextureUpdated(SurfaceTexture surface) {

				}
			});

		// Puts the texture view back after setVisibleForUser removed it.
		if (indexOfChild(textureView) == -1) {
			addView(textureView, new FrameLayout.LayoutParams(-1, -1));
		}
	}

	public Bitmap getBitmap() {
		return textureView.getBitmap();
	}

	public int getSurfaceHeight() {
		return textureView.getHeight();
	}

	public SurfaceTexture getSurfaceTexture() {
		return textureView.getSurfaceTexture();
	}

	public int getSurfaceWidth() {
		return textureView.getWidth();
	}

	public TextureView getTextureView() {
		return textureView;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = MeasureSpec.getSize(widthMeasureSpec);

		
		super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
	}

	/**
	 * Hiding a started preview clears started so start can run again, sends the session message 0
	 * and drops it, then closes a pending request, removes the texture view and paints the
	 * background black. Showing only records the flag.
	 */
	public void setVisibleForUser(boolean visible) {
		visibleToUser = visible;
		if (!visible && started) {
			started = false;

			if (session != null) {
				session.sendEmptyMessage(0, 0L);
				session = null;
			}

			if (pendingTask != null) {
				CameraManager.getInstance().close(pendingTask, null, null);

				setBackgroundColor(0xFF000000);
				removeView(textureView);
				
				pendingTask = null;
			}
		}
	}


}
