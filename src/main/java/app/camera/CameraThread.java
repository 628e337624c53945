/*
 * Draws camera frames onto a view's surface through an EGL context that only this looper thread
 * makes current. The constructor builds the quad buffers and identity matrices; startRendering
 * posts initialize, which sets up EGL, compiles the shader program, then calls createCameraSurface
 * to make the texture and hand its SurfaceTexture to the main thread. Each new camera frame sends
 * message 0, and drawFrame then latches the frame, loads mvpMatrix and the scaleX/scaleY set by
 * setRequest, draws and swaps. release undoes the set-up and quits the thread. The volatile flags
 * ready, started and running are read across threads; onCameraSurface, frameListener and
 * onFrameDrawn are the hooks a subclass may override.
 */
package app.camera;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tellaria.Application;

import app.core.LooperThread;
import app.ui.cards.CameraPreview;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The GL thread of a round camera preview. It makes an EGL window surface on the view's
 * TextureView, an external (OES) texture and a SurfaceTexture on it for the camera, and hands that
 * SurfaceTexture to the view, which opens the camera into it. Each camera frame (message 0) is
 * drawn centre-cropped, turned by the sensor orientation (mirrored for a front camera).
 * Messages: 0 draw a frame, 1 shut down, 2 make a new camera texture (after a camera switch), 3
 * the CaptureRequest now shown (obj).
 */
public class CameraThread extends LooperThread {
    /**
     * Each position is scaled by scaleX/scaleY before the MVP matrix, so a quad stretched past
     * clip space has its longer side cut off; texture coordinates go through the SurfaceTexture's
     * own transform.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uSTMatrix;\n"
            + "uniform float scaleX;\n"
            + "uniform float scaleY;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMVPMatrix * vec4(aPosition.x * scaleX, aPosition.y * scaleY, aPosition.z, 1.0);\n"
            + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
            + "}\n";
    /**
     * The extension line must come first for samplerExternalOES to compile; alpha scales the
     * output alpha, and drawFrame always passes 1.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision highp float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform float alpha;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "  gl_FragColor.a *= alpha;\n"
            + "}\n";

    /** The thread messages go to (this thread; kept as a field for the views that reach it so). */
    public final CameraThread renderThread = this;
    /** The view shown into; its handler is null while it is detached. */
    public final View surfaceView;
    /**
     * The window the EGL surface is made on; the public constructor takes it from the preview.
     */
    public final SurfaceTexture targetSurface;
    /**
     * Fallback size for setRequest when the request carries no preview size.
     */
    public final Size2 previewSize;

    /**
     * Four xyz corners of a full clip-space quad, drawn as a triangle strip with a 12-byte stride.
     */
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer texCoordBuffer;
    public final float[] mvpMatrix = new float[16];
    /**
     * Refilled from the SurfaceTexture before every draw.
     */
    public final float[] texMatrix = new float[16];
    public final float[] overlayMatrix = new float[16];
    public final int[] videoTexture = new int[1];
    public final int[] overlayTexture = new int[1];
    public float overlayAlpha = 1.0f;
    /**
     * Stretch factors of at least 1 set by setRequest; the default 1 leaves the quad unscaled.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    /** Set once a frame has been drawn. */
    public volatile boolean ready;
    /** Set while frames are also recorded (EglRenderer). */
    public volatile boolean started;
    /** Cleared when the view gives the camera up. */
    public volatile boolean running = true;

    /**
     * Every handle starts at its NO_ value so release can tell what was made.
     */
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLConfig eglConfig;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public SurfaceTexture cameraSurface;
    /**
     * The request set by message 3; drawFrame marks it seen on the first frame.
     */
    public CaptureRequest request;

    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int mvpHandle;
    private int texMatrixHandle;
    private int scaleXHandle;
    private int scaleYHandle;
    private int alphaHandle;
    /**
     * True only once the program and its handles exist; it guards drawFrame, message 2 and the GL
     * deletes in release.
     */
    private boolean initialized;

    public CameraThread(CameraPreview preview, Size2 previewSize) {
        // A subclass uses the protected constructor and calls startRendering itself once its
        // fields are set, because initialize calls the overridable hooks.
        this(preview, preview.getSurfaceTexture(), previewSize);
        startRendering();
    }

    protected CameraThread(View view, SurfaceTexture targetSurface, Size2 previewSize) {
        super("CameraThread");
        this.surfaceView = view;
        this.targetSurface = targetSurface;
        this.previewSize = previewSize;
        // Corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
        float[] vertices = {-1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f};
        float[] coords = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
        // GL reads these by pointer, so they are direct buffers in native order at 4 bytes per
        // float; position(0) rewinds after put so drawing starts at the first value.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices).position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(coords).position(0);
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(texMatrix, 0);
        Matrix.setIdentityM(overlayMatrix, 0);
    }

    /** Queues the EGL set-up; a subclass calls it once its own fields are set. */
    protected final void startRendering() {
        // Set-up runs on this thread's looper so the EGL context becomes current on the thread
        // that later issues every GL call.
        post(this::initialize);
    }

    /** The handler of this thread (waits until the thread has made it). */
    public Handler getHandler() {
        // Waits on the base class's ready, not this class's frame flag; an interrupt restores the
        // interrupt flag and returns h without waiting further.
        try {
            super.ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return h;
    }

    /** Sends msg to this thread after delay ms, whichever handler it was obtained from. */
    public void sendMessage(Message msg, int delay) {
        sendDelayed(msg, delay);
    }

    /** Sends message what without payload after delay ms. */
    public void sendEmptyMessage(int what, long delay) {
        Handler handler = getHandler();
        if (handler != null) {
            // A negative delay is clamped to 0.
            handler.sendEmptyMessageDelayed(what, Math.max(0L, delay));
        }
    }

    /** Called on the main thread with the camera's SurfaceTexture, to open the camera into it. */
    protected void onCameraSurface(SurfaceTexture surface) {
        ((CameraPreview) surfaceView).onSurfaceReady(surface);
    }

    /** Called on this thread for every new camera frame. */
    protected SurfaceTexture.OnFrameAvailableListener frameListener() {
        // The frame callback only queues message 0, so updateTexImage and drawing run on this
        // thread, where the context is current.
        return st -> sendEmptyMessage(0, 0L);
    }

    private void initialize() {
        try {
            // Order matters: display, config, context, window surface, then make current; any step
            // that fails throws so the catch can release.
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // Major and minor versions land in version[0] and version[1].
            if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
                throw new IllegalStateException("eglInitialize failed");
            }
            // 8-bit red, green and blue, no alpha, ES 2 renderable.
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 0, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // A successful call can still match nothing, hence the count check.
            if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                throw new IllegalStateException("no EGL config");
            }
            eglConfig = configs[0];
            eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, targetSurface, new int[]{EGL14.EGL_NONE}, 0);
            if (eglContext == EGL14.EGL_NO_CONTEXT || eglSurface == EGL14.EGL_NO_SURFACE
                    || !EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                throw new IllegalStateException("EGL surface failed");
            }
            // GL calls need the context made current just above.
            program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
            mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
            texMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");
            scaleXHandle = GLES20.glGetUniformLocation(program, "scaleX");
            scaleYHandle = GLES20.glGetUniformLocation(program, "scaleY");
            alphaHandle = GLES20.glGetUniformLocation(program, "alpha");
            initialized = true;
            // Runs after initialized is set so a later message 2 is accepted too.
            createCameraSurface();
        } catch (Throwable e) {
            Application.logError(e);
            // release also ends the thread, so a failed set-up never hands a surface to the view.
            release();
        }
    }

    private void createCameraSurface() {
        // On a camera switch the old SurfaceTexture and texture are freed before new ones are
        // made.
        if (cameraSurface != null) {
            cameraSurface.release();
        }
        if (videoTexture[0] != 0) {
            GLES20.glDeleteTextures(1, videoTexture, 0);
        }
        // External textures take only linear or nearest filtering and clamp-to-edge wrapping, with
        // no mipmaps.
        GLES20.glGenTextures(1, videoTexture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTexture[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        final SurfaceTexture surface = new SurfaceTexture(videoTexture[0]);
        surface.setOnFrameAvailableListener(frameListener());
        cameraSurface = surface;
        // Cleared so the first frame of the new texture marks the request seen again.
        ready = false;
        Application.postDelayed(() -> {
            // Checked on the main thread because release may have run after this was posted.
            if (running) {
                onCameraSurface(surface);
            }
        }, 0);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 0:
                drawFrame();
                break;
            case 1:
                release();
                break;
            case 2:
                // Ignored before initialize or after release, when there is no context.
                if (initialized) {
                    createCameraSurface();
                }
                break;
            case 3:
                if (msg.obj instanceof CaptureRequest) {
                    setRequest((CaptureRequest) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes the request shown now: the preview is turned by the sensor orientation (mirrored for
     * a front camera) and its longer side is cropped so the square view is filled.
     */
    protected void setRequest(CaptureRequest r) {
        request = r;
        // Reset first so rotations do not pile up across requests.
        Matrix.setIdentityM(mvpMatrix, 0);
        if (r.info != null) {
            boolean front = r.info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
            // A front camera turns by +orientation, a back one by -orientation, about z; scaleM
            // post-multiplies, so the y flip hits the vertex before the turn. Example: a back
            // camera at 90 gives -90.
            Matrix.rotateM(mvpMatrix, 0, front ? r.info.orientation : -r.info.orientation, 0f, 0f, 1f);
            if (front) {
                Matrix.scaleM(mvpMatrix, 0, 1f, -1f, 1f);
            }
        }
        Size2 size = r.previewSize != null ? r.previewSize : previewSize;
        // A missing or zero size keeps the previous scale values.
        if (size != null && size.width > 0 && size.height > 0) {
            // Example 1280x720: aspect 1.78, scaleX 1.78, scaleY 1; the shader scales before the
            // MVP turn, so after a 90-degree turn the stretched axis is vertical and top and
            // bottom are cut.
            float aspect = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            scaleX = size.width >= size.height ? aspect : 1f;
            scaleY = size.width >= size.height ? 1f : aspect;
        }
    }

    /** Draws the newest camera frame on the view's surface. */
    protected void drawFrame() {
        SurfaceTexture surface = cameraSurface;
        // && binds tighter than ||, so a frame is drawn while either running or started is set.
        if (!initialized || surface == null || !running && !started) {
            return;
        }
        try {
            // If the surface can no longer be made current the frame is dropped without latching
            // it.
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                return;
            }
            // updateTexImage latches the newest frame and must come before getTransformMatrix,
            // which describes that frame.
            surface.updateTexImage();
            surface.getTransformMatrix(texMatrix);
            // The viewport is read from the view every frame, so a resize takes effect on the next
            // one.
            int width = surfaceView.getWidth();
            int height = surfaceView.getHeight();
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTexture[0]);
            GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, texMatrix, 0);
            GLES20.glUniform1f(scaleXHandle, scaleX);
            GLES20.glUniform1f(scaleYHandle, scaleY);
            GLES20.glUniform1f(alphaHandle, 1f);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionHandle);
            GLES20.glDisableVertexAttribArray(texCoordHandle);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            GLES20.glUseProgram(0);
            // The swap shows the frame on the view's surface.
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
            // Only the first frame after each new camera surface sets ready and marks the request
            // seen.
            if (!ready) {
                ready = true;
                if (request != null) {
                    request.seen = true;
                }
            }
            onFrameDrawn(surface.getTimestamp());
        } catch (Throwable e) {
            // A failed frame is only logged; the thread keeps taking messages.
            Application.logError(e);
        }
    }

    /** Called on this thread after each drawn frame with the frame's timestamp (ns). */
    protected void onFrameDrawn(long timestampNs) {
    }

    /** Frees the GL and EGL objects and ends the thread. */
    protected void release() {
        // Cleared first so posted onCameraSurface calls that have not run yet are skipped.
        running = false;
        try {
            if (cameraSurface != null) {
                cameraSurface.release();
                cameraSurface = null;
            }
            if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
                // GL objects exist only if set-up reached a current context.
                if (initialized) {
                    GLES20.glDeleteTextures(1, videoTexture, 0);
                    if (program != 0) {
                        GLES20.glDeleteProgram(program);
                    }
                }
                // The context is unbound before the surface and context are destroyed.
                EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                if (eglSurface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(eglDisplay, eglSurface);
                }
                if (eglContext != EGL14.EGL_NO_CONTEXT) {
                    EGL14.eglDestroyContext(eglDisplay, eglContext);
                }
                EGL14.eglTerminate(eglDisplay);
            }
        } catch (Throwable e) {
            Application.logError(e);
        }
        // Back at their NO_ values, a second release skips the EGL calls.
        initialized = false;
        eglSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        // Last, after all GL and EGL work on this thread is done.
        quit2();
    }

    /** Compiles and links a GL program from the two shader sources. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // On a failed link the program is deleted and the info log thrown; initialize catches,
        // logs and releases.
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("program link failed: " + log);
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // On a failed compile the shader is deleted and its log thrown.
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("shader compile failed: " + log);
        }
        return shader;
    }

    /**
     * Exposes the shader sources so other code can build the same program with createProgram.
     */
    public static String vertexShader() {
        return VERTEX_SHADER;
    }

    public static String fragmentShader() {
        return FRAGMENT_SHADER;
    }
}
