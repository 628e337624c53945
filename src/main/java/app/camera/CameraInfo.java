package app.camera;

import java.util.ArrayList;
import java.util.List;

/**
 * One camera of the device as CameraManager found it: its id for Camera.open, its facing
 * (android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK 0 or CAMERA_FACING_FRONT 1), its sensor
 * orientation and the preview and picture sizes it supports.
 */
public class CameraInfo {
    public final int cameraId;
    public final int facing;
    public final int orientation;
    public final List<Size2> previewSizes = new ArrayList<>();
    public final List<Size2> pictureSizes = new ArrayList<>();

    public CameraInfo(int cameraId, int facing, int orientation) {
        this.cameraId = cameraId;
        this.facing = facing;
        this.orientation = orientation;
    }
}
